/*
 * Stores styling attributes as parallel arrays of short keys and values, searched linearly by key,
 * with typed getters that cast or unwrap whatever is stored. The padding, margin and border
 * getters resolve LengthValue entries against a size given by the caller, falling back first to a
 * shared key and then to a constant. getFont builds a Font from the font keys and caches it, and
 * only reset clears that cache, so a caller that changes font keys with put or remove must call
 * reset before the next getFont. read and write persist template, owner, kind, keys and values in
 * the same order; name, children and the cached font are not written.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

/**
 * U.I. Type Styles
 *
 */
public class PropertySet implements Persistable {
	public static final Boolean TRUE_VALUE = Boolean.TRUE;
	public static final Boolean FALSE_VALUE = Boolean.FALSE;
	
	/**
	 * Marked transient and skipped by write, so it is null after read.
	 */
	public transient String		name;
	public Widget		template;
	public int 					kind;
	public BaseDrawable				owner;
	
	/**
	 * keys[i] belongs to values[i]; both stay null until a constructor or put fills them, and
	 * lookups return the first matching slot.
	 */
	private short[]				keys;
 	private Object[]			values;
 	private AlarmSpec[]				children;
 	/**
 	 * Filled lazily by getFont; it stays null when no font key is set, so getFont recomputes on
 	 * every call in that case.
 	 */
 	private Font cachedFont;
 	
 	public PropertySet() {
 		// Default kind is 20 with null arrays, so every getter returns null or its fallback until
 		// put is called.
 		this(null, 20, null, null, null, null);
 	}
	public PropertySet(String name, int koo, Widget template, BaseDrawable owner, short[] keys, Object[] values) {
		this.name		= name;
		this.kind	= koo;
		this.template	= template;
		this.owner	= owner;
		this.keys		= keys;
		this.values		= values;
	}
	
	public PropertySet(String name, int koo, Widget template, BaseDrawable owner, short[] keys, Object[] values, AlarmSpec[] children) {
		this(name, koo, template, owner, keys, values);
		this.children = children;
	}	
	
	/**
	 * With full true, the clone gets new key, value and children arrays, so put or remove on the
	 * clone leaves the source untouched, but the stored objects, nested PropertySets included, are
	 * shared. With full false the arrays are shared: replacing an existing key's value shows in
	 * both sets, while appending a key reallocates arrays only in the set that appended.
	 */
	public PropertySet copy(boolean full) {
		short[] keysClone = null;
		Object[] valuesClone = null;
		PropertySet clone = null;
		
		if(full) {
			// First we clone all values
			keysClone			= keys;
			valuesClone			= values;
			
			if(null != keysClone) {
				// Copies only when keys exist; values is assumed to be non-null and as long as
				// keys.
				keysClone = new short[keys.length];
				
				// Clone arrays
				System.arraycopy(keys, 0, keysClone, 0, keys.length);
				
				valuesClone = new Object[values.length];
				System.arraycopy(values, 0, valuesClone, 0, values.length);
			}
			
			// Create new style 
			clone = new PropertySet(name, kind, template, owner, keysClone, valuesClone);
			
			// Clone children
			if(null != children) {
				clone.children = new AlarmSpec[children.length];
				System.arraycopy(children, 0, clone.children, 0, children.length);
			}			
		} else {
			clone = new PropertySet(name, kind, template, owner, keys, values);
			clone.children = children;
		}
		
		return clone;
	}
			
	/**
	 * Returns null for a null key array, an absent key or a stored null, and callers cannot tell
	 * these cases apart.
	 */
	public String getString(int type) {
		if(null == keys)
			return null;
		
		for(int i=0;i<keys.length;i++)
			if(keys[i] == type) {
				Object obj = values[i];
				return obj != null ? obj.toString() : null;
			}
		
		return null;
	}
	
	public Object getObject(int type) {
		if(null == keys)
			return null;
		
		for(int i=0;i<keys.length;i++)
			if(keys[i] == type)
				return values[i];
		
		return null;		
	}
	
	/**
	 * A PersistentInt is unwrapped through getInteger; any stored type other than Integer or
	 * PersistentInt throws ClassCastException at the cast.
	 */
	public Integer getInteger(int type) {
		if(null == keys)
			return null;
		
		for(int i=0;i<keys.length;i++)
			if(keys[i] == type) {
				Object size = values[i];
				
				if(size instanceof PersistentInt)
					return ((PersistentInt) size).getInteger();
				
				return (Integer) size;
			}
		
		return null;
	}
	
	public PersistentInt getStyleCell(int type) {
		if(null == keys)
			return null;
		
		for(int i=0;i<keys.length;i++)
			if(keys[i] == type)
				return (PersistentInt) values[i];
		
		return null;	
	}

	public Boolean getBooleanValue(int type) {
		if(null == keys)
			return null;
		
		for(int i=0;i<keys.length;i++)
			if(keys[i] == type)
				return (Boolean) values[i];
		
		return null;
	}

	public AlarmSpec[] getChildren() {
		return this.children;
	}
		
	/** Drops the cached font; safe to call repeatedly. */
	public void reset() {
		cachedFont = null;
	}

	/**
	 * Does nothing when no template is set.
	 */
	public void refresh() {
		if(null != template)
			this.template.onEnter();
	}
		
	/**
	 * Reads key -17 as a PersistentInt and resolves it; an absent key gives 0.
	 */
	public int getIndex() {
		PersistentInt index = this.getStyleCell(-17);
		
		if(index != null)
			return index.resolveValue();
		
		return 0;
	}
	
	public Font getFont() {
		if(null == cachedFont) {
			PropertySet parent =this;
			
			// A ready Font stored under -13 takes precedence over the separate style, size and
			// face keys.
			Font font = (Font) parent.getObject(-13);
			
			if(null != font) {
				cachedFont = font;
			} else {
				// Font described by style (-14), size (-15) and face (-16)
				boolean isFont = false;
				
				// Font body style
				int style = Font.STYLE_PLAIN;		
				Integer fontStyle = parent.getInteger(-14);
				LengthValue fontSize = null;
				int fontType  = Font.FONT_STATIC_TEXT;
				
				if(fontStyle != null) {
					isFont = true;
					style = fontStyle.intValue();
				}
				
				// Font size
				fontStyle = null;
				// Key -15 can hold a LengthValue, which is mapped to a size constant further down,
				// or an Integer, which is passed straight to Font.getFont. A LengthValue alone
				// does not set isFont, so a font is built only when style, face or an Integer size
				// is present.
				Object size = parent.getObject(-15);
				if(size instanceof LengthValue) {
					fontSize = (LengthValue) size;
				} else {
					fontStyle = parent.getInteger(-15);
					
					if(null != fontStyle) {
						isFont = true;
						fontType = fontStyle.intValue();
					}
				}
				
				// Font face
				int typeface = Font.FACE_SYSTEM;
				
				fontStyle = parent.getInteger(-16);
				
				if(fontStyle != null) {
					isFont = true;
					typeface = fontStyle.intValue();
				}
				
				// When isFont is false, cachedFont stays null and getFont returns null.
				if(isFont) {
					if(null != fontSize) {
						if(fontSize.isPercent()) {
							// For a percent value the result of resolving against 100 is compared
							// to 100, for example 80 picks SIZE_SMALL, 100 SIZE_MEDIUM and 120
							// SIZE_LARGE.
							if(fontSize.resolve(100) < 100)
								fontType = Font.SIZE_SMALL;
							else if(fontSize.resolve(100) == 100)
								fontType = Font.SIZE_MEDIUM;
							else 
								fontType = Font.SIZE_LARGE;
						} else {
							// In pixels, small or large is taken only when nearer than medium
							int fontHeight = fontSize.resolve(100);
							// Example: with medium, small and large heights of 16, 12 and 20 and a
							// wanted height of 13, margin is 3 and small differs by 1, so
							// SIZE_SMALL wins. A wanted height of 16 beats neither, so fontType
							// stays FONT_STATIC_TEXT. Small is tested before large.
							int margin = Math.abs(Font.getFont(typeface, style, Font.SIZE_MEDIUM).getHeight() - fontHeight);
							
							if(Math.abs(Font.getFont(typeface, style, Font.SIZE_SMALL).getHeight() - fontHeight) < margin)
								fontType = Font.SIZE_SMALL;
							else if(Math.abs(Font.getFont(typeface, style, Font.SIZE_LARGE).getHeight() - fontHeight) < margin)
								fontType = Font.SIZE_LARGE;
						}
					}
					
					cachedFont = Font.getFont(typeface, style, fontType);
				}
			}
		}
		
		return cachedFont;
	}
	
	/**
	 * Clears the value stored under the given key; the key itself stays.
	 * 
	 * @param type
	 */
	public void remove(int type) {
		// The slot keeps its key, so the arrays never shrink and the getters then return null as
		// if the key were absent.
		if(null == keys)
			return;
		
		for(int i=0;i<keys.length;i++)
			if(keys[i] == type) {
				values[i] = null;				
				return;				
			}
	}
	
	/**
	 * Stores a value under the given key, replacing an existing one or
	 * appending a new entry.
	 *  
	 * @param key
	 * @param val
	 */
	public void put(int key, Object val) {		
		// The key is cast to short, so it must fit that range; otherwise the stored key differs
		// from the int later passed to the getters and no lookup finds it.
		if(null == keys) {
			keys = new short[] {(short) key};
			values = new Object[] {val};
		} else {
			for(int i=0;i<keys.length;i++)
				if(keys[i] == key) {
					values[i] = val;
					// Return now				
					return;
				}
			
			// Every new key reallocates both arrays one entry longer and keeps insertion order.
			short[] tmpKey = new short[keys.length + 1];
			System.arraycopy(keys, 0, tmpKey, 0, keys.length);
			tmpKey[keys.length] = (short) key;

			Object[] tmpVal = new Object[keys.length + 1];
			System.arraycopy(values, 0, tmpVal, 0, keys.length);
			tmpVal[keys.length] = val;
			
			keys = tmpKey;
			values = tmpVal;
		}
	}
	
	/**
	 * Falls back to the value under key 32732, then to 0 when that key is absent too.
	 */
	private int measureOrDefault(LengthValue length, int size) {
		if(length == null)
			length = (LengthValue) getObject(32732);
		
		if(length != null)
			return length.resolve(size);
		
		return 0;
	}
		
	public int getPaddingLeft(int size) {
		LengthValue value = (LengthValue) getObject(-2);
		return measureOrDefault(value, size);
	}

	public int getPaddingRight(int size) {
		LengthValue value = (LengthValue) getObject(-3);
		return measureOrDefault(value, size);
	}
	
	public int getPaddingTop(int size) {
		LengthValue value = (LengthValue) getObject(-4);
		return measureOrDefault(value, size);
	}

	public int getPaddingBottom(int size) {
		LengthValue value = (LengthValue) getObject(-5);
		return measureOrDefault(value, size);
	}
	
	/**
	 * Falls back to key -6, then to 1, so with neither -7 nor -6 set getMarginLeft returns 1.
	 */
	private int measureOrOne(LengthValue length, int size) {
		if(length == null)
			length = (LengthValue) getObject(-6);
		
		int box = 1;// Default is one
		
		if(length != null)
			box = length.resolve(size);
		
		return box;
	}
	
	public int getMarginLeft(int size) {
		LengthValue value = (LengthValue) getObject(-7);
		return measureOrOne(value, size);
	}

	public int getMarginRight(int size) {
		LengthValue value = (LengthValue) getObject(-8);
		return measureOrOne(value, size);
	}
	
	public int getMarginTop(int size) {
		LengthValue value = (LengthValue) getObject(-9);
		return measureOrOne(value, size);
	}

	public int getMarginBottom(int size) {
		LengthValue value = (LengthValue) getObject(-10);
		return measureOrOne(value, size);
	}
	
	public int getBorderWidth(int size) {
		LengthValue value = (LengthValue) getObject(-11);
		return measureOrOne(value, size);
	}
	
	public int getBorderHeight(int size) {
		LengthValue value = (LengthValue) getObject(-12);
		return measureOrOne(value, size);
	}	
			
	/**
	 * The order here must mirror write; name, children and cachedFont are left as they were before
	 * the call.
	 */
	public void read(DataInputStream istream) throws IOException {
		// Read template, it can be null also
		template = (Widget) Serializer.readObject(istream);

		// Read owner
		this.owner = (BaseDrawable) Serializer.readObject(istream);
				
		// Type
		kind	= istream.readInt();
		
		// Keys
		keys = (short[]) Serializer.readObject(istream);
		
		// Values
		values = (Object[]) Serializer.readObject(istream);
	}
	
	public void write(DataOutputStream ostream) throws IOException {
		// First the template
		Serializer.writeObject(template, ostream);
	
		// Then the owner
		Serializer.writeObject(owner, ostream);
		
		// Write type of item
		ostream.writeInt(kind);
				
		// Keys
		Serializer.writeObject(keys, ostream);
		
		// Values
		Serializer.writeObject(values, ostream);
	}
}
