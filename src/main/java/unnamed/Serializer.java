/*
 * Converts a fixed set of value types to and from a tagged binary format on DataOutputStream and
 * DataInputStream. Every record, nested ones included, starts with a version byte (written as 1,
 * skipped on reading) and a boolean null flag; non-null values add a type tag byte from the
 * constants below and then their payload. Object arrays, Hashtable, Vector and Stack write each
 * element as a full nested record by recursion, while StreamSerializable objects are recreated by
 * class name and fill themselves through their own read method. Both public methods let any
 * failure leave as the original Throwable through rethrowUnchecked, so they declare no checked
 * exceptions.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Serializer {
   
    /**
     * Only static methods are offered; the private constructor prevents instances.
     */
    private Serializer(){
        
    }
   
   /**
    * Tag values are part of the stored format: readObject switches on the same numbers, so
    * changing or reusing one makes data written with the old value decode as a different type.
    */
   private static final byte Type_SERIALIZABLE                  = 0;
   private static final byte Type_SERIALIZABLE_ARRAY            = 1;
   
   /**
    * Object[] whose elements are each written as a full nested record.
    */
   private static final byte Type_OBJECT_ARRAY                  = 2;
   
   private static final byte Type_BYTE                          = 3;
   private static final byte Type_SHORT                         = 4;
   private static final byte Type_INTEGER                       = 5;
   private static final byte Type_LONG                          = 6;
   private static final byte Type_FLOAT                         = 7;
   private static final byte Type_DOUBLE                        = 8;
   private static final byte Type_STRING                        = 9;
   private static final byte Type_STRING_BUFFER                 = 10;
   private static final byte Type_CHAR                          = 11;
   private static final byte Type_BOOLEAN                       = 12;
   private static final byte Type_DATE                          = 13;
   private static final byte Type_CALENDAR                      = 14;
   private static final byte Type_RANDOM                        = 15;
   private static final byte Type_HASHTABLE                     = 16;
   private static final byte Type_STACK                         = 17;
   private static final byte Type_VECTOR                        = 18;
   private static final byte Type_IMAGE                         = 19;
   private static final byte Type_FONT                          = 20;
   private static final byte Type_SCREEN_COMMAND                = 21;
   
   /**
    * Primitive arrays and String[] store a length followed by bare elements, with no per-element
    * version byte or null flag.
    */
   private static final byte Type_BYTE_ARRAY                    = 22;
   private static final byte Type_SHORT_ARRAY                   = 23;
   private static final byte Type_INT_ARRAY                     = 24;
   private static final byte Type_LONG_ARRAY                    = 25;
   private static final byte Type_FLOAT_ARRAY                   = 26;
   private static final byte Type_DOUBLE_ARRAY                  = 27;
   private static final byte Type_CHAR_ARRAY                    = 28;
   private static final byte Type_BOOLEAN_ARRAY                 = 29;
   private static final byte Type_STRING_ARRAY                  = 30;
   
   /**
    * Writes one record for obj, which may be null. A type not handled below throws an IOException;
    * bytes already written before the failure, such as the version byte, the null flag and earlier
    * nested elements, stay in the stream.
    */
   public static void writeObject( Object obj, DataOutputStream dos_dataoutputstream ) {
        try {

            // writing version (currently 1)
            dos_dataoutputstream.writeByte( 1 );
            
            // Example: null is just the two bytes 0x01 0x01; an Integer 7 is 0x01, 0x00, tag 5,
            // then 00 00 00 07.
            boolean objIsNull = obj == null;
            dos_dataoutputstream.writeBoolean( objIsNull );
            
            if( !objIsNull ) {
                // The order of the instanceof tests matters. StreamSerializable[] must be tested
                // before Object[], because the Object[] test would also match it; String[] is
                // kept out of it, for its own branch below.
                if( obj instanceof StreamSerializable ) {
                    
                    dos_dataoutputstream.writeByte( Type_SERIALIZABLE );
                    
                    // getName gives the binary class name that Class.forName resolves in
                    // readObject, so the reading side needs the class under the same name.
                    String objectClass = obj.getClass().getName();
                    
                    dos_dataoutputstream.writeUTF( objectClass );
                    StreamSerializable serializablePacket = (StreamSerializable) obj;
                    
                    // The object writes its own fields; its read method must consume exactly these
                    // bytes, or every later record in the stream is misread.
                    serializablePacket.write( dos_dataoutputstream );

                } else if( obj instanceof StreamSerializable[] ) {
                    
                    dos_dataoutputstream.writeByte( Type_SERIALIZABLE_ARRAY );
                    
                    String name = obj.getClass().getName();
                    
                    // Cuts the array class name down to its element type, starting two characters
                    // after the last '[' and dropping the final ';': "[Lpkg.Foo;" and
                    // "[[Lpkg.Foo;" both give "pkg.Foo".
                    dos_dataoutputstream.writeUTF(name.substring(name.lastIndexOf( '[' ) + 2, name.length() - 1 ) );
                    
                    StreamSerializable[] streamSerializables = (StreamSerializable[]) (StreamSerializable[]) obj;
                    
                    // Each element then gets a class identifier byte and its own data; elements
                    // must not be null, because each one's class is taken.
                    dos_dataoutputstream.writeInt( streamSerializables.length );
                    
                    // classMap numbers classes by first appearance starting at 1, and lastClass
                    // skips the lookup for runs of one class. Example for classes A, A, B, A: 0
                    // and "A", then 1, then 0 and "B", then 1, each followed by that element's
                    // data.
                    Hashtable classMap = new Hashtable();
                    Class lastClass = null;
                    byte lastIdentifier =0;
                    byte identifier =0;
                    for( int i = 0; i < streamSerializables.length; i++ ) {
                        StreamSerializable serializable = streamSerializables[i];
                        
                        Class currentClass = serializable.getClass();
                        
                        // Consecutive elements of one class repeat the last identifier without a
                        // map lookup.
                        if(currentClass == lastClass){
                            dos_dataoutputstream.writeByte( lastIdentifier );
                        } else {
                            // A class seen earlier but not just before reuses its stored
                            // identifier; lastClass is left unchanged on this path.
                            Byte knownIdentifier = (Byte) classMap.get( currentClass );
                            if( knownIdentifier != null ){
                                dos_dataoutputstream.writeByte( knownIdentifier.byteValue() );
                            }else{
                                // 0 announces a new class, its name follows
                                dos_dataoutputstream.writeByte( 0 );
                                // Identifiers start at 1 because 0 is reserved for announcing a
                                // new class.
                                identifier++;
                                dos_dataoutputstream.writeUTF( currentClass.getName() );
                                lastClass = currentClass;
                                lastIdentifier = identifier;
                                classMap.put( currentClass, new Byte(lastIdentifier) );
                            }
                        }
                        
                        serializable.write( dos_dataoutputstream );
                    }
                } else if( obj instanceof Object[] && !( obj instanceof String[] ) ) {

                    dos_dataoutputstream.writeByte( Type_OBJECT_ARRAY );
                    
                    Object[] objArray = (Object[]) (Object[]) obj;
                    
                    // Each element is a full nested record, so elements may be null or of mixed
                    // types. On reading they come back in a plain Object[], whatever the component
                    // type was (a String[] has its own branch).
                    dos_dataoutputstream.writeInt( objArray.length );
                    
                    // Recursion writes each element with its own version byte and null flag, so
                    // null and mixed element types are allowed.
                    for( int i = 0; i < objArray.length; i++ ) {
                        writeObject( objArray[i], dos_dataoutputstream );
                    }
                    
                } else if( obj instanceof Byte ) {
                    
                    // DataOutputStream writes fixed widths big-endian: 1 byte for Byte, 2 for
                    // Short and Character, 4 for Integer and Float, 8 for Long and Double.
                    dos_dataoutputstream.writeByte( Type_BYTE );
                    dos_dataoutputstream.writeByte( ((Byte) obj).byteValue() );
                    
                } else if( obj instanceof Short ) {
                    
                    dos_dataoutputstream.writeByte( Type_SHORT );
                    dos_dataoutputstream.writeShort( ((Short) obj).shortValue() );
                    
                } else if( obj instanceof Integer ) {

                    dos_dataoutputstream.writeByte( Type_INTEGER );
                    dos_dataoutputstream.writeInt( ((Integer) obj).intValue() );
                    
                } else if( obj instanceof Long ) {

                    dos_dataoutputstream.writeByte( Type_LONG );
                    dos_dataoutputstream.writeLong( ((Long) obj).longValue() );
                    
                } else if( obj instanceof Float ) {
                    
                    dos_dataoutputstream.writeByte( Type_FLOAT );
                    dos_dataoutputstream.writeFloat( ((Float) obj).floatValue() );
                    
                } else if( obj instanceof Double ) {
                    
                    dos_dataoutputstream.writeByte( Type_DOUBLE );
                    dos_dataoutputstream.writeDouble( ((Double) obj).doubleValue() );
                    
                } else if( obj instanceof String ) {
                    
                    dos_dataoutputstream.writeByte( Type_STRING );
                    // writeUTF stores a 2-byte length and modified UTF-8, so a string whose
                    // encoding exceeds 65535 bytes makes it throw UTFDataFormatException.
                    dos_dataoutputstream.writeUTF( (String) obj );
                    
                } else if( obj instanceof StringBuffer ) {

                    dos_dataoutputstream.writeByte( Type_STRING_BUFFER );
                    // Only the text is stored; readObject rebuilds a new StringBuffer from it.
                    dos_dataoutputstream.writeUTF( obj.toString() );
                    
                } else if( obj instanceof Character ) {
                    
                    dos_dataoutputstream.writeByte( Type_CHAR );
                    dos_dataoutputstream.writeChar( ((Character) obj).charValue() );

                } else if( obj instanceof Boolean ) {
                    
                    dos_dataoutputstream.writeByte( Type_BOOLEAN );
                    dos_dataoutputstream.writeBoolean( ((Boolean) obj).booleanValue() );

                } else if( obj instanceof Date ) {
                    
                    dos_dataoutputstream.writeByte( Type_DATE );
                    // Stored as milliseconds since the epoch.
                    dos_dataoutputstream.writeLong( ((Date) obj).getTime() );

                } else if( obj instanceof Calendar ) {
                    
                    dos_dataoutputstream.writeByte( Type_CALENDAR );
                    Calendar calendar = (Calendar) obj;
                    // Only the instant is stored, not the time zone or other Calendar settings;
                    // reading yields Calendar.getInstance() set to that instant.
                    dos_dataoutputstream.writeLong( calendar.getTime().getTime() );
                    
                } else if( obj instanceof Random ) {
                    
                    // Tag only: no seed or state is written, and reading produces a new Random.
                    dos_dataoutputstream.writeByte( Type_RANDOM );
                    
                } else if( obj instanceof Hashtable ) {

                    dos_dataoutputstream.writeByte( Type_HASHTABLE );
                    
                    Hashtable ht = (Hashtable) obj;
                    
                    // Count, then each key and value as nested records, in the order the key
                    // enumeration yields them.
                    dos_dataoutputstream.writeInt( ht.size() );
                    
                    Enumeration keys = ht.keys();
                    
                    while( keys.hasMoreElements() ) {
                        
                        Object key = keys.nextElement();
                        
                        writeObject( key, dos_dataoutputstream );
                        writeObject( ht.get( key ), dos_dataoutputstream );
                        
                    }
                    
                } else if( obj instanceof Vector ) {
                    
                    // Stack is tested inside the Vector branch because it is a subclass of Vector;
                    // both then share the same count-and-elements layout.
                    if( obj instanceof Stack ) {
                        
                        dos_dataoutputstream.writeByte( Type_STACK );
                        
                    } else {
                        
                        dos_dataoutputstream.writeByte( Type_VECTOR );
                        
                    }
                    
                    Vector vector = (Vector) obj;
                    
                    int vectorSize = vector.size();
                    
                    dos_dataoutputstream.writeInt( vectorSize );
                    
                    for( int i = 0; i < vectorSize; i++ ) {
                        
                        writeObject( vector.elementAt( i ), dos_dataoutputstream );
                        
                    }
                    
                } else if( obj instanceof Image ) {
                    
                    dos_dataoutputstream.writeByte( Type_IMAGE );
                    
                    Image image = (Image) obj;
                    
                    // images are always written as raw RGB data
                    dos_dataoutputstream.writeByte( 0 );
                    
                    int width = image.getWidth();
                    int height = image.getHeight();
                    
                    dos_dataoutputstream.writeInt( width );
                    dos_dataoutputstream.writeInt( height );
                    
                    // One int per pixel: a 25 by 25 image writes 625 ints, 2500 bytes, after the
                    // width and height.
                    int[] rgb = new int[width * height];
                    
                    // Offset 0 and scan length width copy the whole image row by row into rgb.
                    image.getRGB( rgb, 0, width, 0, 0, width, height );
                    
                    for( int i = 0; i < rgb.length; i++ ) {
                        
                        dos_dataoutputstream.writeInt( rgb[i] );
                        
                    }
                    
                } else if( obj instanceof Font ) {

                    dos_dataoutputstream.writeByte( Type_FONT );
                    
                    Font font = (Font) obj;
                    
                    // Face, style and size, in the order readObject passes them to Font.getFont.
                    dos_dataoutputstream.writeInt( font.getFace() );
                    dos_dataoutputstream.writeInt( font.getStyle() );
                    dos_dataoutputstream.writeInt( font.getSize() );
                    
                } else if( obj instanceof ButtonCommand ) {
                    
                    dos_dataoutputstream.writeByte( Type_SCREEN_COMMAND );
                    
                    ButtonCommand command = (ButtonCommand) obj;
                    
                    // Type, priority and label; readObject passes them to the constructor as
                    // label, type, priority.
                    dos_dataoutputstream.writeInt( command.getCommandType() );
                    dos_dataoutputstream.writeInt( command.getPriority() );
                    dos_dataoutputstream.writeUTF( command.getLabel() );
                    
                } else if( obj instanceof byte[] ) {

                    dos_dataoutputstream.writeByte( Type_BYTE_ARRAY );
                    
                    byte[] byteArray = (byte[]) (byte[]) obj;
                    
                    // Length, then all raw bytes in a single write.
                    dos_dataoutputstream.writeInt( byteArray.length );
                    dos_dataoutputstream.write( byteArray, 0, byteArray.length );
                    
                } else if( obj instanceof short[] ) {

                    dos_dataoutputstream.writeByte( Type_SHORT_ARRAY );
                    
                    short[] shortArray = (short[]) (short[]) obj;
                    
                    // As for every primitive array here: the length, then each element at its
                    // fixed width.
                    dos_dataoutputstream.writeInt( shortArray.length );
                    
                    for( int i = 0; i < shortArray.length; i++ ) {
                        
                       dos_dataoutputstream.writeShort( shortArray[i] );
                        
                    }
                    
                } else if( obj instanceof int[] ) {

                    dos_dataoutputstream.writeByte( Type_INT_ARRAY );
                    
                    int[] intArray = (int[]) (int[]) obj;
                    
                    dos_dataoutputstream.writeInt( intArray.length );
                    
                    for( int i = 0; i < intArray.length; i++ ) {
                        
                        dos_dataoutputstream.writeInt( intArray[i] );
                        
                    }
                        
                } else if( obj instanceof long[] ) {

                     dos_dataoutputstream.writeByte( Type_LONG_ARRAY );
                    
                    long[] longArray = (long[]) (long[]) obj;
                    
                    dos_dataoutputstream.writeInt( longArray.length );
                    
                    for( int i = 0; i < longArray.length; i++ ) {
                        
                        dos_dataoutputstream.writeLong( longArray[i] );
                        
                    }
                    
                } else if( obj instanceof float[] ) {

                    dos_dataoutputstream.writeByte( Type_FLOAT_ARRAY );
                    
                    float[] floatArray = (float[]) (float[]) obj;
                    
                    dos_dataoutputstream.writeInt( floatArray.length );
                    
                    for( int i = 0; i < floatArray.length; i++ ) {
                        
                        dos_dataoutputstream.writeFloat( floatArray[i] );
                        
                    }
                    
                } else if( obj instanceof double[] ) {

                     dos_dataoutputstream.writeByte( Type_DOUBLE_ARRAY );
                    
                    double[] doubleArray = (double[]) (double[]) obj;
                    
                    dos_dataoutputstream.writeInt( doubleArray.length );
                    
                    for( int i = 0; i < doubleArray.length; i++ ) {
                        
                        dos_dataoutputstream.writeDouble( doubleArray[i] );
                        
                    }
                    
                } else if( obj instanceof char[] ) {
                    
                    dos_dataoutputstream.writeByte( Type_CHAR_ARRAY );
                    
                    char[] charArray = (char[]) (char[]) obj;
                    
                    dos_dataoutputstream.writeInt( charArray.length );
                    
                    for( int i = 0; i < charArray.length; i++ ) {
                        
                        dos_dataoutputstream.writeChar( charArray[i] );
                        
                    }
                    
                } else if( obj instanceof boolean[] ) {

                     dos_dataoutputstream.writeByte( Type_BOOLEAN_ARRAY );
                    
                    boolean[] booleanArray = (boolean[]) (boolean[]) obj;
                    
                    dos_dataoutputstream.writeInt( booleanArray.length );
                    
                    for( int i = 0; i < booleanArray.length; i++ ) {
                        
                        dos_dataoutputstream.writeBoolean( booleanArray[i] );
                        
                    }

                }else if(obj instanceof String[]){

                    // Reached only here because the Object[] branch above excludes String[].
                    dos_dataoutputstream.writeByte( Type_STRING_ARRAY);
                    String[] stringArray = (String[])obj;
                    
                     dos_dataoutputstream.writeInt( stringArray.length );
                    for( int i = 0; i < stringArray.length; i++ ) {
                        
                        // Elements go straight through writeUTF, without the null flag that
                        // Object[] elements get.
                        dos_dataoutputstream.writeUTF( stringArray[i]);
                        
                    }
                } else {
                    
                    // Reached by any class not matched above; an int[][] does not end here,
                    // because it is an Object[] and takes the recursive branch.
                    throw new IOException( "Cannot serialize " + obj.getClass().getName() );
                }
                
            }
                
        } catch( Throwable ioexception ) {
            // Every Throwable, this method's own IOException included, leaves unchanged through
            // rethrowUnchecked; the throw keyword lets the compiler see that this path ends.
            throw Serializer.<RuntimeException>rethrowUnchecked( ioexception );
        }
   }
   
    /**
     * Reads one record written by writeObject and returns its value, or null for a null record.
     * Stream errors, unknown tags and class problems reach the caller as the original Throwable
     * through rethrowUnchecked.
     */
    public static Object readObject( DataInputStream dis_datainputstream ) {
        try {
            
            // format version, not evaluated
            dis_datainputstream.readByte();
            
            boolean objIsNull = dis_datainputstream.readBoolean();
            
            if( objIsNull ) {
                
                return null;
                
            } else {
                
               // readByte sign-extends, but every tag lies between 0 and 30, so the switch sees
               // exactly the value that was written.
               int type = dis_datainputstream.readByte();
               
               switch( type ) {
                   
                    case Type_SERIALIZABLE: {

                        String objectClass = dis_datainputstream.readUTF();

                        StreamSerializable serializablePacket;

                        // The class is resolved and checked before any instance is created.
                        Class serializableClass = serializableClassFor( objectClass );

                        try {

                            // newInstance needs an accessible no-argument constructor; any failure
                            // is rethrown as an IOException carrying the original exception's
                            // text.
                            serializablePacket = (StreamSerializable) serializableClass.newInstance();
                        } catch( Exception ex ) {
                            throw new IOException( ex.toString() );
                        }
                        
                        // The new instance reads its own fields, consuming the bytes its write
                        // produced.
                        serializablePacket.read( dis_datainputstream );
                        
                        return serializablePacket;

                    } case Type_SERIALIZABLE_ARRAY: {
                        
                        // element type name, not evaluated
                        dis_datainputstream.readUTF();
                        
                        int objArrayLength = dis_datainputstream.readInt();
                        
                        // The result is always a StreamSerializable[], whatever element type was
                        // written.
                        StreamSerializable[] objArray = new StreamSerializable[objArrayLength];
                        
                        // Class table indexed by identifier minus 1, starting with at most 7 slots
                        // and grown by 7 when a new class needs a slot past the end. Example: an
                        // eighth new class finds index 7 at length 7 and grows the table to 14.
                        Class[] serializableClasConstants = new Class[Math.min(objArrayLength, 7)];
                        byte classConstantIndex = 0;
                        
                        for( int i = 0; i < objArray.length; i++ ) {

                            byte classIdentifier = dis_datainputstream.readByte();

                            Class serializableClass;
                            // Identifier 0 announces a class name; the class takes the next slot,
                            // so the first new class becomes identifier 1 and the second 2,
                            // matching the writer's numbering.
                            if (classIdentifier == 0) {

                                String objectClass = dis_datainputstream.readUTF();

                                serializableClass = serializableClassFor(objectClass);

                                if (classConstantIndex >= serializableClasConstants.length) {

                                    Class[] tmp = new Class[serializableClasConstants.length + 7];
                                    System.arraycopy(serializableClasConstants, 0, tmp, 0, serializableClasConstants.length);
                                    serializableClasConstants = tmp;
                                }
                                serializableClasConstants[classConstantIndex] = serializableClass;
                                classConstantIndex++;
                            } else {

                                // Only identifiers already announced are accepted; anything else,
                                // including negative values, stops reading with an IOException.
                                if (classIdentifier < 1 || classIdentifier > classConstantIndex) {
                                    throw new IOException("Unknown class identifier: " + classIdentifier);
                                }
                                serializableClass = serializableClasConstants[classIdentifier - 1];
                            }

                            try {

                                // Every element gets a fresh instance of its class and reads its
                                // own data.
                                StreamSerializable serializablePacket = (StreamSerializable) serializableClass.newInstance();

                                serializablePacket.read(dis_datainputstream);

                                objArray[i] = serializablePacket;

                            } catch (Exception ex) {
                                throw new IOException(ex.toString());
                            }
                        }
                        
                        return objArray;
                        
                    } case Type_OBJECT_ARRAY: {
                        
                        // Elements are nested records, read recursively in written order into a
                        // plain Object[].
                        int objArrayLength = dis_datainputstream.readInt();
                        
                        Object[] objArray = new Object[objArrayLength];
                        
                        for( int i = 0; i < objArray.length; i++ ) {
                            
                            Object obj = readObject( dis_datainputstream );
                            
                            objArray[i] = obj;
                            
                        }
                        
                        return objArray;
                        
                    } case Type_BYTE: {
                        
                        // Boxed values are rebuilt from their fixed-width big-endian form.
                        Byte b = new Byte( dis_datainputstream.readByte() );
                        
                        return b;
                    
                    } case Type_SHORT: {
                    
                        Short s = new Short( dis_datainputstream.readShort() );
                        
                        return s;
                        
                    } case Type_INTEGER: {
                        
                       Integer i = new Integer( dis_datainputstream.readInt() ); 
                       
                       return i;
                       
                    } case Type_LONG: {
                    
                        Long l = new Long( dis_datainputstream.readLong() );
                        
                        return l;
                        
                    } case Type_FLOAT: {

                        Float f = new Float( dis_datainputstream.readFloat() );
                        
                        return f;
                        
                    } case Type_DOUBLE: {
                        
                        Double d = new Double( dis_datainputstream.readDouble() );
                        
                        return d;
                        
                    } case Type_STRING: {
                        
                        String s = dis_datainputstream.readUTF();
                        
                        return s;
                        
                    } case Type_STRING_BUFFER: {
                        
                        StringBuffer s = new StringBuffer( dis_datainputstream.readUTF() );
                        
                        return s;
                        
                    } case Type_CHAR: {
                        
                        Character c = new Character( dis_datainputstream.readChar() );
                        
                        return c;
                        
                    } case Type_BOOLEAN: {
                        
                        Boolean b = new Boolean( dis_datainputstream.readBoolean() );
                        
                        return b;
                        
                    } case Type_DATE: {
                        
                        Date date = new Date( dis_datainputstream.readLong() );
                        
                        return date;
                        
                    } case Type_CALENDAR: {
                        
                        // Uses the reading side's default time zone; only the stored instant
                        // carries over.
                        Calendar calendar = Calendar.getInstance();
                        
                        calendar.setTime( new Date( dis_datainputstream.readLong() ) );
                        
                        return calendar;
                        
                    } case Type_RANDOM: {
                        
                        // No payload follows the tag, so this is simply a new Random.
                        Random random = new Random();
                        
                        return random;
                        
                    } case Type_HASHTABLE: {
                        
                        int size = dis_datainputstream.readInt();
                        
                        // size is only an initial capacity; Hashtable rejects null keys and
                        // values, which a Hashtable could not hold when it was written either.
                        Hashtable ht = new Hashtable( size );
                        
                        for( int i = 0; i < size; i++ ) {
                            
                            Object key = readObject( dis_datainputstream );
                            
                            Object value = readObject( dis_datainputstream );
                            
                            ht.put( key, value );
                            
                        }
                        
                        return ht;
                        
                    } case Type_STACK:
                    case Type_VECTOR: {
                        
                        int size = dis_datainputstream.readInt();
                        
                        Vector vector = null;
                        
                        // The tag chooses Stack or Vector; Stack has no capacity constructor, so
                        // only the Vector is presized.
                        if( type == Type_STACK ) {
                            
                            vector = new Stack();
                            
                        } else {
                            
                            vector = new Vector( size );
                            
                        }
                        
                        // Elements are appended in stream order, so indices match the written
                        // vector.
                        for( int i = 0; i < size; i++ ) {
                            
                            Object obj = readObject( dis_datainputstream );
                            
                            vector.addElement( obj );
                            
                        }
                        
                        return vector;
                        
                    } case Type_IMAGE: {
                        
                        int serializedAsStream = dis_datainputstream.readByte();
                        
                        Image image = null;
                        
                        // A nonzero flag means encoded image bytes prefixed by their length,
                        // decoded by Image.createImage; writeObject always writes 0, so its images
                        // take the pixel branch.
                        if( serializedAsStream != 0 ) {

                            int length = dis_datainputstream.readInt();
                            
                            byte[] data = new byte[length];
                            
                            dis_datainputstream.readFully( data );
                            
                            image = Image.createImage( data, 0, length );
                            
                        } else {
                            
                            int width = dis_datainputstream.readInt();
                            int height = dis_datainputstream.readInt();
                            
                            // width times height ints follow, row by row, in the order getRGB
                            // produced them.
                            int[] rgb = new int[width * height];
                            
                            for( int i = 0; i < rgb.length; i++ ) {
                                
                                rgb[i] = dis_datainputstream.readInt();
                                
                            }
                            
                            // processAlpha true keeps each pixel's alpha byte instead of treating
                            // the image as opaque.
                            image = Image.createRGBImage( rgb, width, height, true );
                            
                        }
                        
                        return image;
                        
                    } case Type_FONT: {

                        // Java evaluates arguments left to right, so the three reads take face,
                        // style and size in the order they were written.
                        Font font = Font.getFont( dis_datainputstream.readInt(), dis_datainputstream.readInt(), dis_datainputstream.readInt() );
                        
                        return font;
                        
                    } case Type_SCREEN_COMMAND: {
                        
                        int commandType = dis_datainputstream.readInt();
                        int priority = dis_datainputstream.readInt();
                        String label = dis_datainputstream.readUTF();
                        
                        ButtonCommand command = new ButtonCommand( label, commandType, priority );
                        
                        return command;
                    
                    } case Type_BYTE_ARRAY: {
                        
                        // readFully blocks until the whole length is read and throws EOFException
                        // if the stream ends first.
                        byte[] byteArray = new byte[dis_datainputstream.readInt()];

                        dis_datainputstream.readFully(byteArray);
                        return byteArray;

                    } case Type_SHORT_ARRAY: {
                        
                        // The remaining primitive arrays mirror the writer: length, then each
                        // element at its fixed width.
                        int length = dis_datainputstream.readInt();
                        
                        short[] shortArray = new short[length];
                        
                        for( int i = 0; i < shortArray.length; i++ ) {
                            
                            shortArray[i] = dis_datainputstream.readShort();
                            
                        }

                        return shortArray;
                        
                    } case Type_INT_ARRAY: {
                        
                        int length = dis_datainputstream.readInt();
                        
                        int[] intArray = new int[length];
                        
                        for( int i = 0; i < intArray.length; i++ ) {
                            
                            intArray[i] = dis_datainputstream.readInt();
                            
                        }

                        return intArray;
                        
                    } case Type_LONG_ARRAY: {
                        
                        int length = dis_datainputstream.readInt();
                        
                        long[] longArray = new long[length];
                        
                        for( int i = 0; i < longArray.length; i++ ) {
                            
                            longArray[i] = dis_datainputstream.readLong();
                            
                        }

                        return longArray;
                        
                    } case Type_FLOAT_ARRAY: {
                        
                        int length = dis_datainputstream.readInt();
                        
                        float[] floatArray = new float[length];
                        
                        for( int i = 0; i < floatArray.length; i++ ) {
                            
                            floatArray[i] = dis_datainputstream.readFloat();
                            
                        }

                        return floatArray;
                        
                    } case Type_DOUBLE_ARRAY: {
                        
                        int length = dis_datainputstream.readInt();
                        
                        double[] doubleArray = new double[length];
                        
                        for( int i = 0; i < doubleArray.length; i++ ) {
                            
                            doubleArray[i] = dis_datainputstream.readDouble();
                            
                        }

                        return doubleArray;
                        
                    } case Type_CHAR_ARRAY: {
                        
                        int length = dis_datainputstream.readInt();
                        
                        char[] charArray = new char[length];
                        
                        for( int i = 0; i < charArray.length; i++ ) {
                            
                            charArray[i] = dis_datainputstream.readChar();
                            
                        }

                        return charArray;
                        
                    } case Type_BOOLEAN_ARRAY: {
                        
                        int length = dis_datainputstream.readInt();
                        
                        boolean[] booleanArray = new boolean[length];
                        
                        for( int i = 0; i < booleanArray.length; i++ ) {
                            
                            booleanArray[i] = dis_datainputstream.readBoolean();
                            
                        }

                        return booleanArray;
                        
                    }case Type_STRING_ARRAY:
                    {
                        // Elements were written with writeUTF directly, so no per-element version
                        // byte or null flag is read here.
                        int length = dis_datainputstream.readInt();
                        
                        String[] stringArray = new String[length];
                        
                        for( int i = 0; i < stringArray.length; i++ ) {
                            
                            stringArray[i] = dis_datainputstream.readUTF();
                            
                        }

                        return stringArray;
                        
                    }default: {
                        
                        // Tags outside 0 to 30 end here, after the version byte, null flag and tag
                        // have already been consumed.
                        throw new IOException( "Unknown type: " + type );
                        
                    }
                   
               }
               
            }
            
        } catch( Throwable ioexception ) {
            // Same unchecked rethrow as in writeObject, so callers see the original exception
            // type, such as IOException or EOFException.
            throw Serializer.<RuntimeException>rethrowUnchecked( ioexception );

        }
        
    }

    /**
     * Resolves the named class and ensures it implements StreamSerializable.
     */
    private static Class serializableClassFor( String className ) throws IOException {
        Class cls;
        try {
            // A missing class becomes an IOException carrying the text of the original exception.
            cls = Class.forName( className );
        } catch( ClassNotFoundException ex ) {
            throw new IOException( ex.toString() );
        }
        // isAssignableFrom also accepts classes that get StreamSerializable through a superclass
        // or a subinterface.
        if( !StreamSerializable.class.isAssignableFrom( cls ) ) {
            throw new IOException( "Not a StreamSerializable: " + className );
        }
        return cls;
    }

    /**
     * Rethrows the given throwable unchanged without having to declare checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked( Throwable thrown ) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the given
        // Throwable, checked or not, propagates as is; the RuntimeException return type only lets
        // callers put throw in front, and the method never returns.
        throw (T) thrown;
    }
}
