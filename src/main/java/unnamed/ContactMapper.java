/*
 * Converts between PIM Contact entries and ItemList records in both directions, and computes
 * hashes of each side to detect changes. Static tables fix which attribute masks of fields 115 and
 * 103 map to which record groups and subtypes, and which attributes of field 100 map to address
 * entries. readContact, writeContact, both hash methods and updateFlags all walk these same
 * tables, so editing a table changes every direction at once. Contact values are matched on exact
 * attribute masks through findAttribute or attributesOf. updateFlags gives unassigned record items
 * a free subtype or slot drawn from the same tables.
 */
package unnamed;

import javax.microedition.pim.Contact;

/*
 * Responsible for mapping the ItemList data structure to the contact entries
 * saved on phone's storage. Namely - stores fields and corresponding selectors
 * for names, phone numbers, emails, etc
 */
public class ContactMapper {

 /**
  * When true, a field 115 value stored under its attribute plus the 0x80 bit is also accepted when
  * reading, hashing and clearing.
  */
 private static boolean fallbackEnabled = true;
 /**
  * Group codes for field 115; typeAttrs[i] and typeParams[i] belong to typeGroups[i], so all three
  * arrays must keep the same length.
  */
 private static final int[] typeGroups = {1, 2, 3, 4, 5};
 private static final int[][] typeAttrs = new int[typeGroups.length][];
 /**
  * Per group and attribute, the record subtypes that attribute maps to; an inner array's length
  * also sets how many same-attribute contact values (the nth occurrence) are examined.
  */
 private static final int[][][] typeParams = new int[typeAttrs.length][][];

 static {

  // Every entry maps an attribute to a subtype of equal value, so the mask written to the contact
  // and the subtype kept in the record coincide.
  typeAttrs[0] = new int[]{8};
  typeParams[0] = new int[typeAttrs[0].length][];
  typeParams[0][0] = new int[]{8};

  typeAttrs[1] = new int[]{16, 24, 528};
  typeParams[1] = new int[typeAttrs[1].length][];
  typeParams[1][0] = new int[]{16};
  typeParams[1][1] = new int[]{24};
  typeParams[1][2] = new int[]{528};

  typeAttrs[2] = new int[]{512};
  typeParams[2] = new int[typeAttrs[2].length][];
  typeParams[2][0] = new int[]{512};

  typeAttrs[3] = new int[]{4};
  typeParams[3] = new int[typeAttrs[3].length][];
  typeParams[3][0] = new int[]{4};

  typeAttrs[4] = new int[]{32};
  typeParams[4] = new int[typeAttrs[4].length][];
  typeParams[4][0] = new int[]{32};
 }
 /**
  * Upper bound on the number of field 115 values writeFieldValues leaves in the contact, counting
  * the values already there.
  */
 private static int maxCount = 7;
 private static boolean altFallbackEnabled = false;
 /**
  * The single group for field 103: values stored under attribute mask 0 become record subtype 8.
  */
 private static final int[] altTypeGroups = {1};
 private static final int[][] altTypeAttrs = new int[altTypeGroups.length][];
 private static final int[][][] altTypeParams = new int[altTypeAttrs.length][][];
 /**
  * Field 103 holds at most one value after writing.
  */
 private static int altMaxCount = 1;

 static {

  altTypeAttrs[0] = new int[]{0};
  altTypeParams[0] = new int[altTypeAttrs[0].length][];
  altTypeParams[0][0] = new int[]{8};
 }
 /**
  * Address groups 1 and 2 are read and written under field 100 attributes 8 and 512; that
  * attribute also serves as the entry's slot in updateFlags.
  */
 private static final int[] plainGroups = {1, 2};
 private static final int[][] plainAttrs = new int[plainGroups.length][];

 static {

  plainAttrs[0] = new int[]{8};
  plainAttrs[1] = new int[]{512};
 }

 /*
  * calculate hash value to detect changes in record data
  */
 public static int hashRecord(ItemList record) {

  // Seed 31; each present value is folded into the running hash in a fixed order, so the order of
  // these steps is part of the result.
  int hash = 31;

  // check differences in first name, family name and additional name parts
  String str = null;
  if (null != (str = record.getFirstName()) && !"".equals(str)) {
   hash = HashUtil.combine(str, hash);
  }
  if (null != (str = record.getFamilyName()) && !"".equals(str)) {
   hash = HashUtil.combine(str, hash);
  }
  String[] name = record.getNameParts();
  // Only indices 2 and 0 are hashed, the two elements readContact fills from fields 116 and 109.
  if (name.length >= 3) {
   if (null != name[2] && !"".equals(name[2])) {
    hash = HashUtil.combine(name[2], hash);
   }
   if (null != name[0] && !"".equals(name[0])) {
    hash = HashUtil.combine(name[0], hash);
   }
  }

  // check difference in primary identity
  ContactItem identity = record.getPrimaryIdentity();
  // Identities holding sub items contribute nothing.
  if (null != identity && !identity.hasSubItems()) {
   hash = HashUtil.combine(identity.getAddress(), hash);
  }

  // check changings in secondary name storage
  StoredItem note = record.getNextNote();
  // Unlike the other parts, the note is folded even when absent, as an empty string.
  hash = HashUtil.combine(note == null ? "" : note.getName(), hash);

  // check differences in pre-defined list of possible values
  hash = hashTypedFields(1, typeParams, record, hash);
  // Group 2 is looked up against altTypeParams just as group 1 is against typeParams; each
  // non-empty address found is folded together with its subtype.
  hash = hashTypedFields(2, altTypeParams, record, hash);

  // check differences in plain fields
  for (int i = 0; i < plainAttrs.length; i++) {

   // Each address entry found by its attribute folds its non-empty note, name, organization, phone
   // and email, in that order.
   for (int k = 0; k < plainAttrs[i].length; k++) {

    AddressEntry object = null;
    // the 0x400 marker is stripped before the lookup
    if (0 != (plainAttrs[i][k] & 0x400)) {
     object = record.findRelation(plainAttrs[i][k] - 1024);
    } else {
     object = record.findRelation(plainAttrs[i][k]);
    }
    if (null != object) {

     // compare attributes of simple object
     if (null != (str = object.getNote()) && !"".equals(str)) {
      hash = HashUtil.combine(str, hash);
     }
     if (null != (str = object.getName()) && !"".equals(str)) {
      hash = HashUtil.combine(str, hash);
     }
     if (null != (str = object.getOrganization()) && !"".equals(str)) {
      hash = HashUtil.combine(str, hash);
     }
     if (null != (str = object.getPhone()) && !"".equals(str)) {
      hash = HashUtil.combine(str, hash);
     }
     if (null != (str = object.getEmail()) && !"".equals(str)) {
      hash = HashUtil.combine(str, hash);
     }
    }
   }
  }

  return hash;
 }

 /*
  * calculate hash value for one of pre-documented groups of fields
  */
 private static int hashTypedFields(int type, int[][][] params, ItemList record, int hash) {

  String str = null;
  ContactItem identity = null;

  // Every subtype in params is visited, whatever its attribute; with typeParams the record is
  // asked for subtypes 8, 16, 24, 528, 512, 4 and 32, in that order.
  for (int i = 0; i < params.length; i++) {

   for (int k = 0; k < params[i].length; k++) {

    for (int j = 0; j < params[i][k].length; j++) {

     int subtype = params[i][k][j];
     if (null != (identity = record.findIdentity(type, subtype)) && null != (str = identity.getAddress()) && !"".equals(str)) {
      hash = HashUtil.combine(subtype, HashUtil.combine(str, hash));
     }
    }

   }
  }
  return hash;
 }

 /*
  * calculate hash value for raw contact data
  */
 public static int hashContact(Contact contact) {

  // Seed 37 for the contact side.
  int hash = 37;

  String[] name = null;
  String str = null;
  int index = -1;

  // Elements 0, 1 and 2 of the first name value are hashed, so that array needs at least three
  // elements.
  if (contact.countValues(106) > 0) {
   name = contact.getStringArray(106, 0);

   if (null != (str = name[0]) && !"".equals(str)) {
    hash = HashUtil.combine(str, hash);
   }
   if (null != (str = name[1]) && !"".equals(str)) {
    hash = HashUtil.combine(str, hash);
   }
   if (null != (str = name[2]) && !"".equals(str)) {
    hash = HashUtil.combine(str, hash);
   }
  }

  // Only the first value of each of fields 116, 109, 118 and 108 counts.
  if (contact.countValues(116) > 0) {
   hash = HashUtil.combine(contact.getString(116, 0), hash);
  }
  if (contact.countValues(109) > 0) {
   hash = HashUtil.combine(contact.getString(109, 0), hash);
  }
  if (contact.countValues(118) > 0) {
   hash = HashUtil.combine(contact.getString(118, 0), hash);
  }
  if (contact.countValues(108) > 0) {
   hash = HashUtil.combine(contact.getString(108, 0), hash);
  }

  // check changes in pre-defined list of fields
  hash = hashContactFields(115, fallbackEnabled, typeAttrs, typeParams, contact, hash);
  // The same tables and fallback flags as readContact and writeContact, so only values those
  // methods handle affect the hash.
  hash = hashContactFields(103, altFallbackEnabled, altTypeAttrs, altTypeParams, contact, hash);


  // detect differences in plain fields
  int[] attrs = attributesOf(100, contact);
  // attrs holds one mask per field 100 value in value order, so the position ArrayUtils finds is
  // the index passed to getStringArray.
  for (int i = 0; i < plainAttrs.length; i++) {
   for (int k = 0; k < plainAttrs[i].length; k++) {
    if (-1 != (index = ArrayUtils.indexOf(plainAttrs[i][k], attrs))) {
     String[] stringArray = contact.getStringArray(100, index);
     // Every non-empty element of the address array is folded, not only the five that writeContact
     // fills.
     for (int j = 0; j < stringArray.length; j++) {

      if (null != stringArray[j] && !"".equals(stringArray[j])) {

       hash = HashUtil.combine(stringArray[j], hash);
      }
     }
    }
   }
  }

  return hash;
 }

 /*
  * calculate hash value for one of documented field groups
  */
 private static int hashContactFields(int type, boolean altEnabled, int[][] attrs, int[][][] params, Contact contact, int hash) {

  int index = -1;
  String str = null;

  // Masks of every value of the field, read once and searched for each attribute.
  int[] pre_attrs = attributesOf(type, contact);

  for (int i = 0; i < attrs.length; i++) {

   for (int k = 0; k < attrs[i].length; k++) {

    int attr = attrs[i][k];

    int blen = params[i][k].length;

    for (int j = 0; j < blen; j++) {

     // The j-th value carrying exactly attr is tried first; if it is missing or empty and
     // altEnabled is set, the j-th value carrying attr plus 0x80 is tried, and attr keeps that bit
     // when it is folded in.
     if (-1 != (index = ArrayUtils.indexOfNth(attr, j, pre_attrs)) && null != (str = contact.getString(type, index)) && !"".equals(str) //
             || altEnabled && -1 != (index = ArrayUtils.indexOfNth((attr |= 0x80), j, pre_attrs)) && null != (str = contact.getString(type, index)) && !"".equals(str)) {

      hash = HashUtil.combine(attr, HashUtil.combine(str, hash));
     }
    }
   }
  }
  return hash;
 }

 /*
  * transfer raw contact data into unified data structure
  */
 public static void readContact(ItemList record, Contact contact) {

  // name parts mapping
  try {
   if (contact.countValues(106) > 0) {
    String[] name = contact.getStringArray(106, 0);
    // The contact's third name part is replaced by the record's middle name, so it never reaches
    // the record. On CodedException the record name stays as it was.
    name[2] = record.getMiddleName();
    record.setFullName(name[1], name[2], name[0]);
   } else {
    // With no field 106 value, all three name parts are cleared.
    record.setFullName("", "", "");
   }
  } catch (CodedException ex) {
  }

  // additional fields mapping
  String[] name = null;
  // An existing parts array of at least three elements is reused so its other elements survive; a
  // fresh array leaves index 1 null.
  if (null == (name = record.getNameParts()) || name.length < 3) {
   name = new String[3];
  }
  // A missing field stores an empty string, which writeContact treats as a request to remove the
  // value.
  if (contact.countValues(116) > 0) {

   name[2] = contact.getString(116, 0);
  } else {
   name[2] = "";
  }
  if (contact.countValues(109) > 0) {

   name[0] = contact.getString(109, 0);
  } else {
   name[0] = "";
  }
  record.setNameParts(name);

  // primary identity mapping
  if (contact.countValues(118) > 0) {

   // The identity is built from the first field 118 value; without one it is set to null.
   record.setPrimaryIdentity(ContactItem.createFromUrl(contact.getString(118, 0)));
  } else {
   record.setPrimaryIdentity(null);
  }

  // secondary name mapping
  String extra;
  // A missing or null value becomes an empty note.
  if (contact.countValues(108) > 0 && null != (extra = contact.getString(108, 0))) {
   record.setNote(extra);
  } else {
   record.setNote("");
  }

  // field mapping using pre-defined lists
  readFieldValues(115, fallbackEnabled, 1, typeAttrs, typeParams, typeGroups, contact, record);
  // Group 1 items come from field 115 and group 2 items from field 103, each checked with its own
  // fallback flag.
  readFieldValues(103, altFallbackEnabled, 2, altTypeAttrs, altTypeParams, altTypeGroups, contact, record);

  // mapping of plain fields
  int index = -1;
  for (int i = 0; i < plainAttrs.length; i++) {
   for (int k = 0; k < plainAttrs[i].length; k++) {
    int attr = plainAttrs[i][k];

    // Only the first value carrying exactly this attribute is read; any further ones are ignored.
    if (-1 != (index = findAttribute(100, attr, 0, contact))) {

     // mapping of address entry value
     String[] stringArray = contact.getStringArray(100, index);
     // Elements 2 to 6 are the ones writeContact fills (2 phone, 3 email, 4 organization, 5 name,
     // 6 note); here they are passed in the order 2, 3, 5, 4, 6.
     record.mergeEntry(AddressEntry.create(plainGroups[i], attr, stringArray[2], stringArray[3], stringArray[5], stringArray[4], stringArray[6]));
    } else {
     // An entry the contact lacks is dropped from the record, so both sides end with the same set.
     record.removeAt(plainAttrs[i][k]);
    }
   }
  }
 }

 /*
  * map contact fields for one of pre-documented lists
  */
 private static void readFieldValues(int srctype, boolean altEnabled, int dsttype, int[][] attrs, int[][][] params, int[] groups, Contact contact, ItemList record) {

  int index = -1;
  String extra = null;

  for (int i = 0; i < attrs.length; i++) {

   for (int k = 0; k < attrs[i].length; k++) {

    int attr = attrs[i][k];

    int blen = params[i][k].length;

    for (int j = 0; j < blen; j++) {

     int param = params[i][k][j];

     // Accepted when the j-th value with exactly attr is non-blank after trimming, or, with
     // altEnabled, when the j-th value with attr plus 0x80 is not empty, untrimmed. Example: masks
     // [16, 8], attr 8 and j 0 give index 1.
     if (-1 != (index = findAttribute(srctype, attr, j, contact)) && null != (extra = contact.getString(srctype, index)) && !"".equals(extra.trim()) || altEnabled && -1 != (index = findAttribute(srctype, attr | 0x80, j, contact)) && !"".equals(extra = contact.getString(srctype, index))) {

      // buildField returns null when the type 2 check fails; then nothing is merged and nothing is
      // removed for this subtype.
      ContactItem item = buildField(dsttype, groups[i], param, extra);
      if (null != item) {
       record.mergeRecord(item);
      }
     } else {
      // With no matching contact value, the record item of this destination type and subtype is
      // removed.
      record.removeAt(dsttype, param);
     }
    }
   }
  }
 }

 /*
  * create mapping structure corresponding to predefined slot
  */
 private static ContactItem buildField(int type, int section, int param, String address) {

  ContactItem item = null;
  // Type 1 items are created directly; type 2 items go through createChecked, where a
  // CodedException yields null. Any other type throws IllegalArgumentException.
  switch (type) {

   case 1:
    item = ContactItem.create(section, param, address, false);
    break;

   case 2:
    try {
     item = ContactItem.createChecked(section, param, address, false);
    } catch (CodedException ex) {
    }
    break;

   default:
    throw new IllegalArgumentException("Invalid type.");
  }

  return item;
 }

 /*
  * create phone contact from unified data structure
  */
 public static void writeContact(Contact contact, ItemList record) {

  // write name information
  String[] name = {record.getFamilyName(), record.getFirstName(), record.getMiddleName(), "", ""};
  // Element 0 takes the family name, 1 the first name, 2 the middle name and the rest stay empty;
  // readContact and displayName read these same positions.
  if (contact.countValues(106) > 0) {
   contact.setStringArray(106, 0, 0, name);
  } else {
   contact.addStringArray(106, 0, name);
  }

  name = record.getNameParts();
  // An empty part removes the field's first value, any other part replaces or adds it; a null or
  // short parts array removes both fields.
  if (name != null && name.length >= 3) {
   // write additional name attributes
   if ("".equals(name[2])) {
    if (contact.countValues(116) > 0) {
     contact.removeValue(116, 0);
    }
   } else if (contact.countValues(116) > 0) {
    contact.setString(116, 0, 0, name[2]);
   } else {
    contact.addString(116, 0, name[2]);
   }
   if ("".equals(name[0])) {
    if (contact.countValues(109) > 0) {
     contact.removeValue(109, 0);
    }
   } else if (contact.countValues(109) > 0) {
    contact.setString(109, 0, 0, name[0]);
   } else {
    contact.addString(109, 0, name[0]);
   }
  } else {
   if (contact.countValues(116) > 0) {
    contact.removeValue(116, 0);
   }
   if (contact.countValues(109) > 0) {
    contact.removeValue(109, 0);
   }
  }

  // write primary identity field
  ContactItem identity = record.getPrimaryIdentity();
  String str = identity != null ? identity.getAddress() : null;
  // An identity with an empty address, or no identity, removes the field 118 value.
  if (null != identity && !"".equals(identity.getAddress())) {
   if (contact.countValues(118) > 0) {
    contact.setString(118, 0, 0, str);
   } else {
    contact.addString(118, 0, str);
   }
  } else {
   if (contact.countValues(118) > 0) {
    contact.removeValue(118, 0);
   }
  }

  // write secondary name field
  StoredItem note = record.getNextNote();
  // A missing note or an empty note name removes the field 108 value.
  if (null != note && !"".equals(note.getName())) {
   if (contact.countValues(108) > 0) {
    contact.setString(108, 0, 0, note.getName());
   } else {
    contact.addString(108, 0, note.getName());
   }
  } else {
   if (contact.countValues(108) > 0) {
    contact.removeValue(108, 0);
   }
  }

  // write pre-defined lists
  writeFieldValues(115, fallbackEnabled, 1, 1, maxCount, typeAttrs, typeParams, contact, record);
  // Group 1 items go to field 115 capped at maxCount, and group 2 items to field 103 capped at
  // altMaxCount.
  writeFieldValues(103, altFallbackEnabled, 2, 5, altMaxCount, altTypeAttrs, altTypeParams, contact, record);

  // write plain fields
  for (int i = 0; i < plainAttrs.length; i++) {

   for (int k = 0; k < plainAttrs[i].length; k++) {

    int attr = plainAttrs[i][k];
    AddressEntry object = null;
    // Elements 0 and 1 are written empty; 2 to 6 carry phone, email, organization, name and note.
    if (null != (object = record.findRelation(attr))) {

     // write group of values
     str = "";
     String[] stringArray = {str, str, object.getPhone(), object.getEmail(), object.getOrganization(), object.getName(), object.getNote()};
     int index = -1;
     // The first value carrying exactly this attribute is replaced in place, otherwise a new one
     // is added; an entry absent from the record removes that value instead.
     if (-1 != (index = findAttribute(100, attr, 0, contact))) {
      contact.setStringArray(100, index, attr, stringArray);
     } else {
      contact.addStringArray(100, attr, stringArray);
     }
    } else {
     int index = -1;
     if (-1 != (index = findAttribute(100, attr, 0, contact))) {
      contact.removeValue(100, index);
     }
    }
   }
  }
 }

 /*
  * Write list of contact values into phone storage
  */
 private static void writeFieldValues(int type, boolean altEnabled, int srctype, int dsttype, int max, int[][] attrs, int[][][] params, Contact contact, ItemList record) {

  // Any exception ends the method without being reported; changes already made stay in the
  // contact.
  try {
   int index = -1;
   ContactItem item = null;

   for (int i = 0; i < attrs.length; i++) {

    for (int k = 0; k < attrs[i].length; k++) {

     int attr = attrs[i][k];

     int blen = params[i][k].length;
     // Mapped values are cleared first, walking j downward, so removing a later occurrence does
     // not shift the index of an earlier one still to be found.
     for (int j = blen - 1; j > -1; j--) {

      // remove value from contact memory or make replacer
      if (-1 != (index = findAttribute(type, attr, j, contact)) || altEnabled && -1 != (index = findAttribute(type, (attr |= 0x80), j, contact))) {
       // Field 103 values are overwritten with a single space instead of removed, so they keep
       // their position and still count toward max.
       if (103 == type) {
        contact.setString(type, index, attr, " ");
       } else {
        contact.removeValue(type, index);
       }
      }
     }
    }
   }

   // count starts from the values still present, blanked ones included. Example: three unmapped
   // field 115 values and maxCount 7 leave room for four record items.
   int count = contact.countValues(type);
   if (count > max) {
    count = max;
   }

   // write all needed values
   for (int i = 0; i < attrs.length; i++) {

    for (int k = 0; k < attrs[i].length; k++) {

     int attr = attrs[i][k];

     int blen = params[i][k].length;
     for (int j = 0; j < blen; j++) {
      item = null;
      // Items with sub items are skipped; once count reaches max, break ends only this j loop and
      // the remaining attributes stop at the same check.
      if (null != (item = record.findIdentity(srctype, params[i][k][j])) && !item.hasSubItems()) {
       if (count >= max) {
        break;
       }
       ++count;
       // New values are added under the plain attribute, without the 0x80 bit.
       contact.addString(type, attr, item.getAddress());
      }
     }
    }
   }
  } catch (Exception ex) {
  }
 }

 /*
  * Find index of the nth field with specific type and attributes
  */
 private static int findAttribute(int type, int attr, int nth, Contact contact) {

  // nth is zero-based and masks must match exactly. Example: masks [8, 16, 8], attr 8 and nth 1
  // skip index 0 (nth drops to 0) and return 2.
  int count = contact.countValues(type);
  for (int i = 0; i < count; i++) {
   if (contact.getAttributes(type, i) == attr) {
    if (-1 == --nth) {
     return i;
    }
   }
  }
  return -1;
 }

 // collect parameters for specific field
 public static int[] attributesOf(int type, Contact contact) {

  // One mask per value in value order, so positions in the result are valid value indices; an
  // empty field gives an empty array.
  int[] attrs = new int[contact.countValues(type)];
  for (int i = 0; i < attrs.length; i++) {
   attrs[i] = contact.getAttributes(type, i);
  }
  return attrs;
 }

 /*
  * extract name information from contact and transform it into one string
  */
 public static String displayName(Contact contact) {

  String name = "";
  if (contact.countValues(106) > 0) {

   String[] stringArray = contact.getStringArray(106, 0);

   // Given name, middle part and family name joined by single spaces and trimmed only at the ends.
   // Example: given "G", middle null and family "F" give "G  F".
   name = new StringBuffer(stringArray[1] != null ? stringArray[1] : "").append(" ").append(stringArray[2] != null ? stringArray[2] : "").append(" ").append(stringArray[0] != null ? stringArray[0] : "").append(" ").toString().trim();
  }
  if ("".equals(name)) {
   // With no usable name, "NAB " followed by the first field 117 value is returned.
   name = "" + (name = new StringBuffer("NAB ").append(contact.getString(117, 0)).toString());
  }
  return name;
 }

 /*
  * detect default parameters for each *possible* field
  */
 public static boolean updateFlags(ItemList record) {

  boolean result = false;

  // Both calls run whatever the first one returns; the result is true when any item received a
  // default.
  result = applyFlags(typeParams, 1, typeGroups, record) ? true : result;
  result = applyFlags(altTypeParams, 2, altTypeGroups, record) ? true : result;

  // make defensive copy of option flags
  int[][] paramsCopy = new int[plainAttrs.length][];
  // Working copy, so marking attributes as taken with Integer.MIN_VALUE leaves plainAttrs intact.
  for (int i = 0; i < paramsCopy.length; i++) {
   paramsCopy[i] = new int[plainAttrs[i].length];
   System.arraycopy(plainAttrs[i], 0, paramsCopy[i], 0, paramsCopy[i].length);
  }

  // sift through currently occupied fields
  AddressEntry[] addressArray = record.getRelations();
  int parameter = -1;
  for (int i = 0; i < addressArray.length; i++) {
   // Attributes already used as slots are marked taken first, so defaults come only from unused
   // ones.
   if (-1 != (parameter = addressArray[i].getSlot())) {
    clearValue(paramsCopy, parameter);
   }
  }

  // ensure that field with the same type has some default parameter
  int slot = -1;
  for (int i = 0; i < plainGroups.length; i++) {

   for (int k = 0; k < addressArray.length; k++) {

    if (plainGroups[i] == addressArray[k].getTypeCode()) {
     // A slotless entry of this group gets the group's first free attribute, which is then marked
     // taken. Example: two slotless group 1 entries; the first gets 8, the second finds none and
     // the search for this group ends.
     if (-1 == addressArray[k].getSlot()) {

      // detect default parameter
      if (Integer.MIN_VALUE == (slot = firstValid(paramsCopy[i]))) {
       break;
      }
      result = true;
      // force address entry to use selected option
      addressArray[k].setSlot(slot);
      clearValue(paramsCopy, slot);
     }
    }
   }
  }
  return result;
 }

 /*
  * Detect default parameter for *possible* field
  */
 private static boolean applyFlags(int[][][] allParams, int group, int[] paramGroups, ItemList record) {


  boolean result = false;
  // make defensive copy of parameters
  int[][][] paramsCopy = new int[allParams.length][][];
  // Working copy, so marking subtypes as taken leaves the shared tables intact.
  for (int i = 0; i < paramsCopy.length; i++) {
   paramsCopy[i] = new int[allParams[i].length][];
   for (int k = 0; k < paramsCopy[i].length; k++) {
    paramsCopy[i][k] = new int[allParams[i][k].length];
    System.arraycopy(allParams[i][k], 0, paramsCopy[i][k], 0, paramsCopy[i][k].length);
   }
  }

  // sift through currently occupied fields
  ContactItem[] identArray = record.getIdentitiesByType(group);
  int parameter = -1;
  for (int i = 0; i < identArray.length; i++) {
   // An item with a subtype marks it taken; an item without one (-1) gets the first free subtype
   // of the group matching its index, stored through setIndex.
   if (-1 != (parameter = identArray[i].getSubType())) {
    clearValueDeep(paramsCopy, parameter);
   } else {

    for (int k = 0; k < paramGroups.length; k++) {
     if (paramGroups[k] == identArray[i].getIndex()) {

      // detect default parameter
      if (-1 == identArray[i].getSubType()) {
       // Example: identities with subtype 16, then one with subtype -1 and index 2; paramsCopy[1]
       // is then [[MIN_VALUE], [24], [528]], so 24 is chosen and marked.
       if (Integer.MIN_VALUE == (parameter = firstValidNested(paramsCopy[k]))) {
        break;
       }
       result = true;
       // force address entry to use selected option
       identArray[i].setIndex(parameter);
       clearValueDeep(paramsCopy, parameter);
      }
     }
    }
   }
  }
  return result;
 }

 // find first valid value in each attribute array
 private static int firstValid(int[] array) {

  // Returns Integer.MIN_VALUE when the array is empty or every element is already taken.
  int parameter = Integer.MIN_VALUE;
  for (int i = 0, len = array.length; i < len; i++) {
   if (Integer.MIN_VALUE != (parameter = array[i])) {
    break;
   }
  }
  return parameter;
 }

 // detect valid default parameter among nested arrays
 private static int firstValidNested(int[][] array) {

  // Searches the attribute arrays in order and returns the first free subtype found, or
  // Integer.MIN_VALUE if there is none.
  int parameter = Integer.MIN_VALUE;
  for (int i = 0, len = array.length; i < len; i++) {
   if (Integer.MIN_VALUE != (parameter = firstValid(array[i]))) {
    break;
   }
  }
  return parameter;
 }

 // mark flags that were matched to certain index
 private static void clearValue(int[][] array, int target) {

  // Marks every occurrence of target in all groups, so one attribute cannot be handed out twice.
  for (int i = 0; i < array.length; i++) {
   for (int k = 0; k < array[i].length; k++) {
    if (target == array[i][k]) {
     array[i][k] = Integer.MIN_VALUE;
    }
   }
  }
 }

 // mark flags that were matched to certain index
 private static void clearValueDeep(int[][][] array, int target) {

  // Same marking across every group and attribute of the nested subtype table.
  for (int i = 0; i < array.length; i++) {
   for (int k = 0; k < array[i].length; k++) {
    for (int j = 0; j < array[i][k].length; j++) {

     if (array[i][k][j] == target) {

      array[i][k][j] = Integer.MIN_VALUE;
     }
    }
   }
  }
 }
}
