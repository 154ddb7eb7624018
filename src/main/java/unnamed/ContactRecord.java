/*
 * Holds one contact as flat fields and parallel arrays, and converts it to and from Hashtables.
 * The table constructor decodes the source table: top-level fields first, then the detaillist
 * entries, whose keys are strings such as vcard.email or vcard.name. Decoding runs in two passes.
 * allocateArrays counts each repeating detail type, and parseDetails then writes every email,
 * phone, address, IM address, internet address and note into arrays of exactly that size, using a
 * running index per type. The add methods go the other way: they escape and pack values into the
 * same key/val/type/order/detailid shape through createDetail and append them to the details
 * vector, which getTable returns with the contact id. Parsed fields and added details are separate
 * state, so adding a detail never changes what the getters return.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ContactRecord implements HashtableProvider
{
    /**
     * Integer 0 that parseDetails compares against a detail's order value; an email or phone
     * counts as preferred only when that value equals this Integer.
     */
    public static final Integer ZERO = new Integer( 0 );
    
	/**
	 * Stays -1 when the table has no contactid that casts to Long; getTable writes contactid, and
	 * deleted with it, only when this is not -1.
	 */
	private long contactId;
	/**
	 * Holds 0 when no synctophone detail was parsed, otherwise 'T' or 'F' from its Boolean value;
	 * only 'T' makes isSyncToPhone true.
	 */
	private char syncToPhone;
	/**
	 * Ends as -1 when userid is absent, is not a Long, or is 0, because the table constructor maps
	 * 0 to -1.
	 */
	private long userId;
	/**
	 * Set only through setters: neither the table constructor nor getTable reads or writes
	 * serverId, timestamp or type.
	 */
	private long serverId;
	private long timestamp;
	private int type;
	/**
	 * Second field of a vcard.org value, unescaped; organizationValue is the first.
	 */
	private String departmentValue;
	private String organizationValue;
	/**
	 * Birth day, month and year come from the three dash-separated parts of a vcard.date value.
	 * Each stays 0 when its part is missing or not a number.
	 */
	private int birthDayValue;
	private int birthMonthValue;
	private int birthYearValue;
	private String photoValue;
	/**
	 * True whenever the source table contains a deleted key, whatever value it holds.
	 */
	private boolean deleted;
	/**
	 * 0 when the table has no friend entry or its value is not a Boolean, 1 for Boolean false, 2
	 * for Boolean true.
	 */
	private int friend;
	
	/**
	 * Each single-value deleted flag is set when a detail of that key carries Boolean true under
	 * deleted; that detail's value is then not read.
	 */
	private boolean photoDeleted;
	private boolean locationDeleted;
	private String locationValue;
	private String givenNameValue;
	private String middleNameValue;
	private String familyNameValue;
	private boolean nameDeleted;
	private String nicknameValue;
	private boolean nicknameDeleted;
	/**
	 * Taken from the type entry of a non-deleted presence.text detail, only when that entry is
	 * present.
	 */
	private String presenceType;
	private String presenceTextValue;
	private boolean presenceDeleted;
	private String titleValue;
	private boolean titleDeleted;
	private boolean dateDeleted;
	/**
	 * Address arrays run in parallel. Index i of ids, rows, types and deleted flags belongs to the
	 * i-th vcard.address detail in list order, deleted ones included.
	 */
	private long[] addressIds;
	/**
	 * Each row holds the split fields of one address value. parseDetails swaps the 5-slot row for
	 * a 7-slot one, so with the layout addAddressDetail writes, slot 2 is street, 3 city, 4
	 * region, 5 postal code and 6 country.
	 */
	private String[][] addresses;
	private String[] addressTypes;
	private boolean[] addressDeleted;
	/**
	 * Email arrays are parallel like the address arrays; emailPreferred is filled from each
	 * detail's order value.
	 */
	private long[] emailIds;
	private String[] emails;
	private String[] emailTypes;
	private boolean[] emailPreferred;
	private boolean[] emailDeleted;
	/**
	 * Phone arrays follow the same parallel layout and order-based preferred flag as the email
	 * arrays.
	 */
	private long[] phoneIds;
	private String[] phoneNumbers;
	private String[] phoneTypes;
	private boolean[] phonePreferred;
	private boolean[] phoneDeleted;
	/**
	 * IM address arrays are parallel by detail position, with a type but no preferred flag.
	 */
	private long[] imAddressIds;
	private String[] imAddresses;
	private String[] imAddressTypes;
	private boolean[] imAddressDeleted;
	/**
	 * Internet address arrays use the same id/value/type/deleted layout as the IM arrays.
	 */
	private long[] internetAddressIds;
	private String[] internetAddresses;
	private String[] internetAddressTypes;
	private boolean[] internetAddressDeleted;
	/**
	 * Note arrays keep only id, text and deleted flag per vcard.note detail.
	 */
	private long[] noteIds;
	private String[] notes;
	private boolean[] noteDeleted;
	
	/**
	 * URL value and type come from vcard.url; like every single-value field, a later detail of the
	 * same key overwrites an earlier one.
	 */
	private String urlValue;
	private String urlType;
	private String roleValue;
	private boolean urlDeleted;
	private boolean roleDeleted;
	private boolean orgDeleted;
	/**
	 * One slot per element of groupidlist; a slot whose element is not a Long keeps 0.
	 */
	private long[] groupIds;
	/**
	 * Filled from sourcelist, or from sources only when sourcelist is absent; an element that is
	 * not a String leaves its slot null.
	 */
	private String[] sources;
	/**
	 * Detail hashtables collected for getTable().
	 */
	private Vector details;

	/**
	 * Creates an empty record
	 */
	public ContactRecord()
	{
	    details = new Vector();
	}

	/**
	 * Constructs from a record
	 * @param table
	 */
	public ContactRecord( Hashtable table )
	{
		// Defaults come first: not deleted, -1 for unknown ids, friend 0 for not given. serverId,
		// timestamp, type and details are not set in this constructor.
		deleted = false;
		contactId = -1;
		userId = -1;
		friend = 0;
		// A null table yields a record holding only these defaults.
		if (null != table)
		{
			Long findLong = null;
			Vector detailList = null;

			if (table.containsKey("contactid"))
			{
				// A contactid that is not a Long throws here, and the catch leaves contactId at
				// -1.
				try
				{
					findLong = (Long)table.get("contactid");
					contactId = findLong.longValue();
				}
				catch (Exception ex)
				{
					//XXX Deal
				}
			}
			// Only the key's presence is tested; even a stored false marks the record deleted.
			if (table.containsKey("deleted"))
				this.deleted = true;
			if (table.containsKey("userid"))
			{
				try
				{
					findLong = (Long)table.get("userid");
					userId = findLong.longValue();
				}
				catch (Exception ex)
				{
					//XXX Deal
				}
			}
			// Both a missing userid and an explicit 0 end as -1, so -1 is the single value meaning
			// no user id.
			if (0 == userId)
				// Reset it to invalid
				userId = -1;
			if (table.containsKey("friend"))
			{
				try
				{
					Boolean booleanObj = (Boolean)table.get("friend");
					// Maps the Boolean to the three-state friend value: true gives 2, false gives
					// 1. A non-Boolean or null value throws into the catch and leaves 0.
					if (booleanObj.booleanValue())
						friend = 2;
					else
						friend = 1;
				}
				catch (Exception ex)
				{
					//XXX Deal
				}
			}
			Vector thisVector = null;
			if (table.containsKey("groupidlist"))
			{
				// A groupidlist that is not a Vector leaves thisVector null, so groupIds stays
				// null.
				try
				{
					thisVector = (Vector)table.get("groupidlist");
				}
				catch (Exception ex)
				{
					//XXX Deal
				}
			}
			if (null != thisVector)
			{
				// Sized to the whole vector, so a failed element cast still occupies its slot,
				// with value 0.
				groupIds = new long[thisVector.size()];
				for (int counter = 0; counter < thisVector.size(); counter++)
				{
					try
					{
						findLong = (Long)thisVector.elementAt(counter);
						groupIds[counter] = findLong.longValue();
					}
					catch (Exception ex)
					{
						//XXX Deal
					}
				}
			}
			thisVector = null;

			Vector sourceVector = null;
			if (table.containsKey("sourcelist"))
			{
				// sourcelist takes precedence; the sources key is consulted only when sourcelist
				// is missing.
				try
				{
					sourceVector = (Vector)table.get("sourcelist");
				}
				catch (Exception ex)
				{
					//XXX Deal
				}
			}
			else if (table.containsKey("sources"))
			{
				try
				{
					sourceVector = (Vector)table.get("sources");
				}
				catch (Exception ex)
				{
					//XXX Deal
				}
			}
			if (null != sourceVector)
			{
				sources = new String[sourceVector.size()];
				for (int counter = 0; counter < sourceVector.size(); counter++)
				{
					try
					{
						// Non-String elements are skipped silently, leaving a null in that
						// position of sources.
						Object mightBeString = sourceVector.elementAt(counter);
						if (mightBeString instanceof String)
						    sources[counter] = (String)mightBeString;
					}
					catch (Exception ex)
					{
						//XXX Deal
					}
				}
			}
			sourceVector = null;


			/**
			 * Parse the details in order to create our record
			 */
			if (table.containsKey("detaillist"))
			{
				// detaillist wins over detail. A detaillist that is not a Vector leaves detailList
				// null, and no details are parsed.
				try
				{
					detailList = (Vector)table.get("detaillist");
				}
				catch (Exception ex)
				{
					//XXX Deal
				}
			}
			else if (table.containsKey("detail"))
			{
				// A lone detail is wrapped in a one-element Vector so the same counting and
				// parsing handle both forms. If the cast fails, the Vector stays empty and parsing
				// finds nothing.
				detailList = new Vector( 1 );
				try
				{
					Hashtable detailHashtable = (Hashtable)table.get("detail");
					detailList.addElement( detailHashtable );
				}
				catch (Exception ex)
				{
				}
			}
			if (null != detailList)
			{
				// allocateArrays must run first. parseDetails writes into the per-type arrays by
				// index and relies on them being sized by the counts taken here.
				allocateArrays( detailList );
				parseDetails(detailList);
			}
			detailList = null;
		}
	}
	
	/**
	 * Counts the repeating detail keys in one pass and allocates each type's parallel arrays at
	 * exactly that size. For example, three vcard.email details and one vcard.phone detail give
	 * email arrays of length 3 and phone arrays of length 1. A type with no details keeps null
	 * arrays, and its getters then return null. Single-value keys such as vcard.name are not
	 * counted.
	 */
	private void allocateArrays( Vector details )
	{
	    if( null == details ) {
            return;
        }

	    /**
	     * Count each type of value.
	     */
	    int imCount = 0;
	    int emailCount = 0;
	    int phoneCount = 0;
	    int addressCount = 0;
	    int internetAddressCount = 0;
	    int noteCount = 0;
	    
	    Hashtable detailTable = null;
	    for( int counter = 0; counter < details.size(); counter++ ) {
	        try {
	            detailTable = (Hashtable)details.elementAt(counter);
	        }
	        catch( Exception ex ) {
	            // nop
	        }
	        // Entries without a key are not counted; parseDetails skips them too, so counts and
	        // indexes match.
	        if( null != detailTable && detailTable.containsKey( "key" ) ) {
	            String key = (String)detailTable.get( "key" );
	            if( null != key ) {
	                if( key.equals( "vcard.imaddress" ) ) {
	                    imCount++;
	                }
	                else if( key.equals( "vcard.email" ) ) {
	                    emailCount++;
	                }
	                else if( key.equals( "vcard.phone" ) ) {
	                    phoneCount++;
	                }
	                else if( key.equals( "vcard.address" ) ) {
	                    addressCount++;
	                }
	                else if( key.equals( "vcard.internetaddress" ) ) {
	                    internetAddressCount++;
	                }
	                else if( key.equals( "vcard.note" ) ) {
	                    noteCount++;
	                }
	            }
	        }
	    }
	    
	    if( 0 != imCount ) {
	        imAddresses = new String[imCount];
			imAddressIds = new long[imCount];
			imAddressTypes = new String[imCount];
			imAddressDeleted = new boolean[imCount];
	    }
	    
	    if( 0 != emailCount ) {
	        emails = new String[emailCount];
			emailTypes = new String[emailCount];
			emailIds = new long[emailCount];
			emailPreferred = new boolean[emailCount];
			emailDeleted = new boolean[emailCount];
	    }
	    
	    if( 0 != phoneCount ) {
	        phoneNumbers = new String[phoneCount];
			phoneTypes = new String[phoneCount];
			phoneIds = new long[phoneCount];
			phonePreferred = new boolean[phoneCount];
			phoneDeleted = new boolean[phoneCount];
	    }
	    
	    if( 0 != addressCount ) {
	        // Rows start with 5 null slots. parseDetails swaps in a 7-slot row for each
	        // non-deleted address whose value splits into at least one field; the other rows keep
	        // these 5 null slots.
	        addresses = new String[addressCount][5];
			addressTypes = new String[addressCount];
			addressIds = new long[addressCount];
			addressDeleted = new boolean[addressCount];
	    }
	    
	    if( 0 != internetAddressCount ) {
	        internetAddresses = new String[internetAddressCount];
			internetAddressTypes = new String[internetAddressCount];
			internetAddressIds = new long[internetAddressCount];
			internetAddressDeleted = new boolean[internetAddressCount];
	    }
	    
	    if( 0 != noteCount ) {
	        notes = new String[noteCount];
			noteIds = new long[noteCount];
			noteDeleted = new boolean[noteCount];
	    }
	    
	}


	/**
	 * Walks the details in list order and dispatches on each key. Single-value keys overwrite
	 * their field, so the last occurrence wins. Repeating keys fill the next slot of their arrays
	 * and advance that type's index. Keys not handled here are ignored. From each detail it reads
	 * val, type, order, detailid and a Boolean deleted flag.
	 */
	private void parseDetails( Vector inVector )
	{
	    if( null == inVector ) {
            return;
        }

	    /**
		 * The details list can have any of a variety of
		 * contents. We parse them here.
		 */
		Hashtable detailTable = null;
		Object detailValue = null;
		String key = null;
		// -1 marks a detail that carried no detailid; it is stored as-is into the id arrays.
		long detailId = -1;
		// Next free slot per repeating type; each advances once per detail of its key.
		int currentImAddress = 0;
		int currentEmail = 0;
		int currentPhone = 0;
		int currentAddress = 0;
		int currentInternetAddress = 0;
		int currentNote = 0;
		// Only these flags and syncToPhone are reset before the loop; the remaining deleted flags
		// and all value fields keep what they held.
		nameDeleted = false;
		presenceDeleted = false;
		photoDeleted = false;
		locationDeleted = false;
		dateDeleted = false; 
		nameDeleted = false;
		syncToPhone = 0;
		for (int counter = 0; counter < inVector.size(); counter++)
		{
			try
			{
				detailTable = (Hashtable)inVector.elementAt(counter);
			}
			catch (Exception ex)
			{
				//XXX Deal
			}
			if (null != detailTable)
			{
				// Keyless entries are skipped before any index moves, matching the counting pass
				// in allocateArrays.
				if (!detailTable.containsKey("key"))
					continue;
				key = (String)detailTable.get("key");
				// Cleared per detail so a missing val or detailid is not carried over from the
				// previous entry.
				detailValue = null;
				detailId = -1;
				if (detailTable.containsKey("val"))
					detailValue = detailTable.get("val");
				if (detailTable.containsKey("detailid"))
					detailId = ((Long)detailTable.get("detailid")).longValue();

				// Any exception inside one key's branch is caught below, which abandons the rest
				// of that detail and moves on to the next entry.
				try
				{
					if (null != key)
					{
						if (key.equals("vcard.name"))
						{
							// A deleted entry holding Boolean false sets no flag, and because the
							// value is read only in the else branch, the name is still not read.
							// The same holds for every key below.
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									nameDeleted = true;
								}
							}
							else
							{
								// Splits on ';' with '\\' as the escape character, then unescapes
								// each field: index 0 is family, 1 given, 2 middle, and later
								// fields are ignored. The value "Lee;Ann;;" from addNameDetail
								// gives family Lee and given Ann.
								String[] addressInfo = AppConfig.split((String)detailValue, ';', '\\', false);
								if (null != addressInfo)
								{
									for (int counter2 = 0; counter2 < addressInfo.length; counter2++)
									{
										switch (counter2)
										{
											case 0:
												familyNameValue = AppConfig.unescape(addressInfo[0], '\\');
												break;
											case 1:
												givenNameValue = AppConfig.unescape(addressInfo[1], '\\');
												break;
											case 2:
												middleNameValue = AppConfig.unescape(addressInfo[2], '\\');
												break;
											default:
												// XXX Handle prefix, suffix
												break;
										} // switch (counter2)
									} // for (counter2)
								} // if (from escaped CSV parse)
							} // if vcard.name
						} // if vcard.name
						else if (key.equals("vcard.nickname"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									nicknameDeleted = true;
								}
							}
							else
							{
								// Unescaped with the same '\\' character that addNicknameDetail
								// escapes with.
								nicknameValue = AppConfig.unescape((String)detailValue, '\\');
							}
						} // if vcard.nickname
						else if (key.equals( "synctophone" ))
						{
						    try {
						        // A val that is not a Boolean throws into the catch and leaves
						        // syncToPhone at 0.
						        if( ((Boolean) detailValue).booleanValue()) {
						            syncToPhone = 'T';
						        }
						        else {
						            syncToPhone = 'F';
						        }
						    }
						    catch( Exception ex ) {
						        // nop
						    }
						}
						else if (key.equals("vcard.date"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									dateDeleted = true;
								}
							}
							else
							{
								// Expects year-month-day; "1980-03-07" gives 1980, 3 and 7. Each
								// part is parsed on its own, so a missing or non-numeric part
								// leaves only that field unchanged.
								String dateValue = (String)detailValue;
								if (null != dateValue)
								{
									String[] dateSplit = StringUtils.splitTrimmed(dateValue, '-');
									if (null != dateSplit)
									{
										try
										{
											birthYearValue = Integer.parseInt(dateSplit[0]);
										}
										catch (Exception ex)
										{
											//XXX Deal
										}
										try
										{
											birthMonthValue = Integer.parseInt(dateSplit[1]);
										}
										catch (Exception ex)
										{
											//XXX Deal
										}
										try
										{
											birthDayValue = Integer.parseInt(dateSplit[2]);
										}
										catch (Exception ex)
										{
											//XXX Deal
										}
									} // if we have data
								} // if we have a date
							} // if (not a delete)
						} // if vcard.date
						else if (key.equals("location"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									locationDeleted = true;
								}
							}
							else
							{
								// Stored as given, without unescaping.
								locationValue = (String)detailValue;
							}
						} // if location
						else if (key.equals("vcard.url"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									urlDeleted = true;
								}
							}
							else
							{
								// Stored without unescaping; urlType changes only when the detail
								// has a type entry.
								urlValue = (String)detailValue;
								if (detailTable.containsKey("type"))
									urlType = (String)detailTable.get("type");
							}
						} // if vcard.url
						else if (key.equals("vcard.org"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									orgDeleted = true;
								}
							}
							else
							{
								// Index 0 becomes the organization and index 1 the department,
								// each unescaped. "Research Lab;Optics" from addOrganizationDetail
								// sets both.
								String[] orgInfo = AppConfig.split((String)detailValue, ';', '\\', false);
								if (null != orgInfo)
								{
									if (orgInfo.length > 0)
										organizationValue = AppConfig.unescape(orgInfo[0], '\\');
									if (orgInfo.length > 1)
										departmentValue = AppConfig.unescape(orgInfo[1], '\\');
								}
							}
						} // if vcard.org
						else if (key.equals("vcard.title"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									titleDeleted = true;
								}
							}
							else
							{
								titleValue = (String)detailValue;
							}
						} // if vcard.title
						else if (key.equals("vcard.role"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									roleDeleted = true;
								}
							}
							else
							{
								roleValue = (String)detailValue;
							}
						} // if vcard.role
						else if (key.equals("presence.text"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									presenceDeleted = true;
								}
							}
							else
							{
								// Presence text is kept raw; presenceType changes only when a type
								// entry exists.
								presenceTextValue= (String)detailValue;
								if (detailTable.containsKey("type"))
									presenceType = (String)detailTable.get("type");
							}
						} // if presence.text
						else if (key.equals("photo"))
						{
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									photoDeleted = true;
								}
							}
							else
							{
								// Photo value is kept as the raw val, with no decoding.
								photoValue = (String)detailValue;
							}
						} // if photo
						else if (key.equals("vcard.imaddress"))
						{
							// The id is stored before the deleted check, so deleted entries keep
							// their detail id while their value and type stay null.
							imAddressIds[currentImAddress] = detailId;
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									imAddressDeleted[currentImAddress] = true;
								}
							}
							else
							{
								imAddresses[currentImAddress] = (String)detailValue;
								try
								{
									imAddressTypes[currentImAddress] = (String)detailTable.get("type");
								}
								catch (Exception ex)
								{
									//XXX Deal
								}
							}
							// Advances for deleted entries too, which keeps each index aligned
							// across the IM parallel arrays.
							currentImAddress++;
						} // if vcard.imaddress
						else if (key.equals("vcard.email"))
						{
							emailIds[ currentEmail ] = detailId;
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									emailDeleted[currentEmail] = true;
								}
							}
							else
							{
								emails[currentEmail] = (String)detailValue;
								try
								{
									emailTypes[currentEmail] = (String)detailTable.get("type");
								}
								catch (Exception ex)
								{
									//XXX Deal
								}
								try
								{
									// Preferred only when order equals the Integer in ZERO; an
									// absent order makes get return null, which compares false.
									emailPreferred[currentEmail] = ZERO.equals(detailTable.get("order"));
								}
								catch (Exception ex)
								{
									//XXX Deal
								}
							}
							currentEmail++;
						} // if vcard.email
						else if (key.equals("vcard.note"))
						{
							// As with the other repeating types, the id is recorded whether or not
							// the note is deleted.
							noteIds[currentNote] = detailId;
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									noteDeleted[currentNote] = true;
								}
							}
							else
							{
								notes[currentNote] = (String)detailValue;
							}
							currentNote++;
						} // if vcard.note
						else if (key.equals("vcard.phone"))
						{
							phoneIds[currentPhone] = detailId;
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									phoneDeleted[currentPhone] = true;
								}
							}
							else
							{
								phoneNumbers[currentPhone] = (String)detailValue;
								try
								{
									phoneTypes[currentPhone] = (String)detailTable.get("type");
								}
								catch (Exception ex)
								{
									//XXX Deal
								}
								try
								{
									// Same preferred rule as email: true only when order equals
									// Integer 0.
									phonePreferred[currentPhone] = ZERO.equals(detailTable.get("order"));
								}
								catch (Exception ex)
								{
									//XXX Deal
								}
							}
							currentPhone++;
						} // if vcard.phone
						else if (key.equals("vcard.address"))
						{
							addressIds[currentAddress] = detailId;
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									addressDeleted[currentAddress] = true;
								}
							}
							else
							{
								// Splits the address value on unescaped ';' using '\\' as the
								// escape character.
								String[] addressInfo = AppConfig.split((String)detailValue, ';', '\\', false);
								if (null != addressInfo)
								{
									if (addressInfo.length > 0)
									{
										// A fresh 7-slot row replaces the allocated one. A value
										// that splits into more than seven fields makes arraycopy
										// throw, and the outer catch then abandons this detail.
										addresses[currentAddress] = new String[ 7 ];
										System.arraycopy(addressInfo, 0, addresses[currentAddress], 0, addressInfo.length);
										addressInfo = null;
									}
								}
								if (null != addresses[currentAddress])
								{
									// Unescapes every slot of the row in place, including those
									// past the split fields.
									for (int counter2 = 0; counter2 < addresses[currentAddress].length; counter2++)
									{
										addresses[currentAddress][counter2] = AppConfig.unescape(addresses[currentAddress][counter2], '\\');
									}
								}
								try
								{
									addressTypes[currentAddress] = (String)detailTable.get("type");
								}
								catch (Exception ex)
								{
									//XXX Deal
								}
							}
							currentAddress++;
						} // if vcard.address
						else if (key.equals("vcard.internetaddress"))
						{
							// Internet addresses follow the IM pattern: id first, then value and
							// type unless deleted, then the index advances.
							internetAddressIds[currentInternetAddress] = detailId;
							if (detailTable.containsKey("deleted"))
							{
								Boolean deletedBool = (Boolean)detailTable.get("deleted");
								if (deletedBool.booleanValue())
								{
									internetAddressDeleted[currentInternetAddress] = true;
								}
							}
							else
							{
								internetAddresses[currentInternetAddress] = (String)detailValue;
								try
								{
								    internetAddressTypes[currentInternetAddress] = (String)detailTable.get("type");
								}
								catch (Exception ex)
								{
									//XXX Deal
								}
							}
							currentInternetAddress++;
						} // if vcard.internetaddress
					} // if null != key
				} // try to parse
				catch (Exception ex)
				{
					//XXX Deal
				} // catch on parse failure
			} // if hashtable not null
		} // for each entry
	} // parseDetails( Vector )

	/**
	 * Returns the server's ID for the record.
	 * @return Server's ID for the record.
	 */
	public long getServerId()
	{
		return serverId;
	}
	
	public void setServerId( long longValue )
	{
		this.serverId = longValue;
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
	
	public void setTimestamp( long longValue )
	{
		this.timestamp = longValue;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setType( int intValue )
	{
		this.type = intValue;
	}
	
	
	/**
	 * Reflects only the record-level deleted key read by the table constructor; a record built
	 * empty reports false.
	 */
	public boolean isDeleted()
	{
		return deleted;
	}

	/**
	 * This and the other array getters return the internal arrays themselves, so a caller's writes
	 * change this record. Each returns null when the table had no detail of that kind.
	 */
	public long[] getInternetAddressIds()
	{
	    return internetAddressIds;
	}
	
	public void setContactId( long longValue )
	{
		this.contactId = longValue;
	}
	
	public long getContactId()
	{
		return contactId;
	}
	
	public long getUserId()
	{
		return userId;
	}

	public String[][] getAddresses()
	{
	    return addresses;
	}
	
	public long[] getAddressIds()
	{
	    return addressIds;
	}
	
	public boolean[] getAddressDeleted()
	{
	    return addressDeleted;
	}
	
	public long[] getImAddressIds()
	{
	    return imAddressIds;
	}
	
	public String[] getAddressTypes()
	{
	    return addressTypes;
	}

	public String[] getImAddresses()
	{
	    return imAddresses;
	}
	
	public String[] getImAddressTypes()
	{
	    return imAddressTypes;
	}
	
	public String[] getInternetAddresses()
	{
	    return internetAddresses;
	}
	
	public String[] getInternetAddressTypes()
	{
	    return internetAddressTypes;
	}
	
	/**
	 * 0 means not given, 1 means false and 2 means true, as mapped by the table constructor.
	 */
	public int getFriend()
	{
	    return friend;
	}
	
	/**
	 * @return the imAddressDeleted
	 */
	public boolean[] getImAddressDeleted()
	{
		return imAddressDeleted;
	}
	
	/**
	 * @return the internetAddressDeleted
	 */
	public boolean[] getInternetAddressDeleted()
	{
		return internetAddressDeleted;
	}
	
	/**
	 * @return the urlDeleted
	 */
	public boolean getUrlDeleted()
	{
		return urlDeleted;
	}
	
	/**
	 * @param inUrl
	 */
	public void addUrl( String inUrl, String type )
	{
	    // Delegates with id -1, so the new detail has no detailid and its index is discarded.
	    addUrlDetail( -1, inUrl );
	}
	
	public void addEmptyUrl()
	{
	    // Appends a vcard.url detail holding only its key, with no value or id.
	    addDetail( "vcard.url" );
	}
	
	/**
	 * @return the url
	 */
	public String getUrl()
	{
	    return urlValue;
	}
	
    public String[] getEmails()
    {
        return emails;
    }
    
    public String[] getEmailTypes()
    {
        return emailTypes;
    }
    
    public boolean[] getEmailPreferred()
    {
        return emailPreferred;
    }
    
    public long[] getEmailIds()
    {
        return emailIds;
    }
    
    public boolean[] getEmailDeleted()
    {
        return emailDeleted;
    }
    
    public String[] getPhoneNumbers()
    {
        return phoneNumbers;
    }
    
    public String[] getPhoneTypes()
    {
        return phoneTypes;
    }
    
    public boolean[] getPhonePreferred()
    {
        return phonePreferred;
    }
    
    public long[] getPhoneIds()
    {
        return phoneIds;
    }
    
	/**
	 * @return the phoneDeleted
	 */
	public boolean[] getPhoneDeleted()
	{
		return phoneDeleted;
	}
	
    public long[] getGroupIds()
    {
        return groupIds;
    }

    public long[] getNoteIds()
    {
        return noteIds;
    }
    
    public boolean[] getNoteDeleted()
    {
        return noteDeleted;
    }
    
    /**
	 * @return the notes
	 */
	public String[] getNotes()
	{
		return notes;
	}

	/**
	 * @param id
	 * @param key
	 */
	public int addDetailById( long id, String key )
	{
	    // Appends a detail holding only the key and, unless id is -1, the detailid. Returns its
	    // index in details, for example 0 for the first detail added.
	    Hashtable newTable = createDetail( id, key, null, null, null, null, null, null );
	    details.addElement( newTable );
	    return details.size() - 1;
	}
	
	/**
	 * @param key
	 */
	public int addDetail( String key )
	{
	  // Same as addDetailById with id -1, so no detailid entry is written.
	  Hashtable newTable = createDetail( -1, key, null, null, null, null, null, null );
	  details.addElement( newTable );
	  return details.size() - 1;
	}
	
	/**
	 * True when the record carried a synctophone detail with the value true.
	 */
	public boolean isSyncToPhone()
	{
	    // Both the unset 0 and 'F' yield false.
	    return syncToPhone == 'T';
	}

	public boolean isNameDeleted()
	{
	    return nameDeleted;
	}
	
	/**
	 * Returns the family name.
	 * @return Family name.
	 */
	public String getFamilyNameValue()
	{
		return familyNameValue;
	}
	
	/**
	 * Returns the middle name.
	 * @return Middle name.
	 */
	public String getMiddleNameValue()
	{
		return middleNameValue;
	}
	
	/**
	 * Returns the given name.
	 * @return Given name.
	 */
	public String getGivenNameValue()
	{
		return givenNameValue;
	}

	/**
	 * @param given
	 * @param middle
	 * @param family
	 */
	public void addName( String given, String middle, String family )
	{
	    // Wraps addNameDetail and discards the returned index.
	    addNameDetail( given, middle, family );
	}
	
	public void addEmptyName()
	{
	    addDetail("vcard.name");
	}
	
    /**
     * @param given
     * @param middle
     * @param family
     */
    public int addNameDetail( String given, String middle, String family )
    {
        // Parts are escaped with the same '\\' character that parseDetails splits and unescapes
        // with.
        String escapedGiven = AppConfig.escape( given, '\\' );
        String escapedMiddle = AppConfig.escape( middle, '\\' );
        String escapedFamily = AppConfig.escape( family, '\\' );
        /**
         * Build a string in escaped CSV format with
         * family name, given name, middle name.
         * prefix and suffix are omitted.
         */
        StringBuffer newDetailValue = new StringBuffer();
        // Fields are written as family;given;middle; in the order parseDetails reads them, and a
        // null part leaves its field empty. For example, ("Ann", null, "Lee") gives "Lee;Ann;;".
        if (null != escapedFamily)
        {
            newDetailValue.append(escapedFamily);
            escapedFamily = null;
        }
        newDetailValue.append(";");
        if (null != escapedGiven)
        {
            newDetailValue.append(escapedGiven);
            escapedGiven = null;
        }
        newDetailValue.append(";");
        if (null != escapedMiddle)
        {
            newDetailValue.append(escapedMiddle);
            escapedMiddle = null;
        }
        newDetailValue.append(";");
        // Do not escape the ; chars
        Hashtable newTable = createDetail( -1, "vcard.name", newDetailValue.toString(), null, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }


	/**
	 * Adds a nickname.
	 * @param inNickname
	 */
	public void addNickname(String inNickname)
	{
	    addNicknameDetail( inNickname );
	}
	
	/**
	 * Returns the nickname.
	 * @return Nickname.
	 */
	public String getNickname()
	{
		return nicknameValue;
	}
	
	public void addEmptyNickname()
	{
	    addDetail("vcard.nickname");
	}

	public boolean isNicknameDeleted()
	{
	    return nicknameDeleted;
	}
	
    /**
     * @param inNickname
     */
    public int addNicknameDetail( String inNickname )
    {
        // Escaped with '\\' to match the unescape applied when a vcard.nickname is parsed.
        String escapedNickname = AppConfig.escape( inNickname, '\\' );
        Hashtable newTable = createDetail( -1, "vcard.nickname", escapedNickname, null, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }

    /**
	 * Adds an empty presence text detail.
	 */
	public void addEmptyPresenceText()
	{
 	    addDetail("presence.text");
	}
    
    /**
	 * Adds a presence text.
	 * @param inPresence
	 */
	public void addPresenceText(String inPresence)
	{
 	    addPresenceTextDetail( inPresence );
	}
    
    /**
	 * @return the presenceDeleted
	 */
	public boolean isPresenceDeleted()
	{
	    return presenceDeleted;
	}
	
	/**
	 * @return the presence text
	 */
	public String getPresenceText()
	{
		return presenceTextValue;
	}
    
    /**
	 * @return the presence type
	 */
	public String getPresenceType()
	{
		return presenceType;
	}
    
    /**
     * @param inPresence
     */
    public int addPresenceTextDetail( String inPresence )
    {
        // Stored without escaping, matching parseDetails, which reads presence text raw.
        Hashtable newTable = createDetail( -1, "presence.text", inPresence, null, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }


	/**
	 * @return the title
	 */
	public String getTitle()
	{
		return titleValue;
	}
	
	/**
	 * Adds a title.
	 * @param inTitle
	 */
	public void addTitle(String inTitle)
	{
	    addTitleDetail( inTitle );
	}
	
	/**
	 * @return the titleDeleted
	 */
	public boolean isTitleDeleted()
	{
	    return titleDeleted;
	}
	
	/**
	 * Adds an empty title detail.
	 */
	public void addEmptyTitle()
	{
	    addDetail("vcard.title");
	}

    /**
     * @param titleString
     */
    public int addTitleDetail( String titleString )
    {
        // Title text goes in unescaped; parseDetails also reads it raw.
        Hashtable newTable = createDetail( -1, "vcard.title", titleString, null, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }

	/**
	 * @return the organization
	 */
	public String getOrganization()
	{
		return organizationValue;
	}

	/**
	 * @return the department
	 */
	public String getDepartment()
	{
		return departmentValue;
	}

	/**
	 * @param orgString
	 * @param departmentString
	 */
	public void addOrganization( String orgString, String departmentString )
	{
	    addOrganizationDetail( orgString, departmentString );
	}
	
	/**
	 * @return the orgDeleted
	 */
	public boolean isOrgDeleted()
	{
	    return orgDeleted;
	}
	
	
	/**
	 * Adds an empty organization detail.
	 */
	public void addEmptyOrganization()
	{
	    addDetail( "vcard.org" );
	}
	
	
    /**
     * @param orgString
     * @param departmentString
     */
    public int addOrganizationDetail( String orgString, String departmentString )
    {
        // Produces org;department, with either side empty when null: (null, "Optics") gives
        // ";Optics", which parses back to department Optics.
        String escapedOrg = AppConfig.escape( orgString, '\\' );
        String escapedDepartment = AppConfig.escape( departmentString, '\\' );
        StringBuffer orgDetailValue = new StringBuffer();
        if (null != escapedOrg)
        {
            orgDetailValue.append(escapedOrg);
            escapedOrg = null;
        }
        orgDetailValue.append( ';' );
        if( null != escapedDepartment ) {
            orgDetailValue.append( escapedDepartment );
            escapedDepartment = null;
        }
        Hashtable newTable = createDetail( -1, "vcard.org", orgDetailValue.toString(), null, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }
	

	/**
	 * @param yearInt
	 * @param monthInt
	 * @param dayInt
	 */
	public void addBirthDate( int yearInt, int monthInt, int dayInt )
	{
	    addBirthDateDetail( yearInt, monthInt, dayInt );
	}
	
	/**
	 * @return the birthYearValue
	 */
	public int getBirthYear()
	{
		return birthYearValue;
	}
	
	
	/**
	 * @return the birthMonthValue
	 */
	public int getBirthMonth()
	{
		return birthMonthValue;
	}
	
	
	/**
	 * @return the birthDayValue
	 */
	public int getBirthDay()
	{
		return birthDayValue;
	}
	
	public void addEmptyBirthDate()
	{
	    addDetail("vcard.date");
	}
	
	/**
	 * @return the dateDeleted
	 */
	public boolean isDateDeleted()
	{
		return dateDeleted;
	}
	
    /**
     * @param yearInt
     * @param monthInt
     * @param dayInt
     */
    public int addBirthDateDetail( int yearInt, int monthInt, int dayInt )
    {
        // Month and day below 10 get a leading zero, while the year is written as is. For example,
        // (1980, 3, 7) gives "1980-03-07", which parseDetails splits back to 1980, 3 and 7.
        StringBuffer dateBuffer = new StringBuffer();
        dateBuffer.append( yearInt );
        dateBuffer.append( "-" );
        if( monthInt < 10 ) {
            dateBuffer.append( "0" );
        }
        dateBuffer.append( monthInt );
        dateBuffer.append( "-" );
        if( dayInt < 10 ) {
            dateBuffer.append( "0" );
        }
        dateBuffer.append( dayInt );
        Hashtable newTable = createDetail( -1, "vcard.date", dateBuffer.toString(), null, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }
	
	
	/**
	 * @param noteString
	 */
	public int addNote( String noteString )
	{
	    // Uses id -1, so the note detail carries no detailid.
	    return addNoteDetail( -1, noteString );
	}
	
    /**
     * @param detailId
     * @param note
     */
    public int addNoteDetail( long detailId, String note )
    {
        Hashtable newTable = createDetail( detailId, "vcard.note", note, null, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }

    /**
	 * @param id
	 */
	public int addEmptyNote( long id )
	{
	    // Appends a vcard.note detail with only key and id; the index in details is returned.
	    return addDetailById( id, "vcard.note" );
	}
	
    /**
     * @return the photoValue
     */
    public String getPhoto()
    {
        return photoValue;
    }
    
    /**
     * @return the photoDeleted
     */
    public boolean isPhotoDeleted()
    {
        return photoDeleted;
    }
    
    
    /**
     * @param longValue
     * @param valueString
     */
    public int addUrlDetail( long longValue, String valueString )
    {
        // An id of -1 omits detailid, otherwise it is added as a Long.
        Hashtable newTable = createDetail( longValue, "vcard.url", valueString, null, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }
	
	/**
	 * @param valueString
	 * @param typeString
	 * @param preferred
	 */
	public int addEmail( String valueString, String typeString, boolean preferred )
	{
	    // Forwards with id -1, so the email detail has no detailid.
	    return addEmailDetail( -1, valueString, typeString, preferred );
	}
	
	/**
	 * @param id
	 * @param valueString
	 * @param typeString
	 * @param preferred
	 */
	public int addEmailDetail( long id, String valueString, String typeString, boolean preferred )
	{
	    // order is "0" for preferred and "50" otherwise, stored as a String.
	    Hashtable newTable = createDetail( id, "vcard.email", valueString, typeString, null, preferred ? "0" : "50", null, null );
	    details.addElement( newTable );
	    return details.size() - 1;
	}
	
	/**
	 * @param id
	 */
	public int addEmptyEmail( long id )
	{
	    return addDetailById( id, "vcard.email" );
	}
	
	/**
	 * @param valueString
	 * @param typeString
	 * @param preferred
	 */
	public int addPhone( String valueString, String typeString, boolean preferred )
	{
	    // Forwards with id -1, so the phone detail has no detailid.
	    return addPhoneDetail( -1, valueString, typeString, preferred );
	}

    /**
     * @param id
     * @param valueString
     * @param typeString
     * @param preferred
     */
    public int addPhoneDetail( long id, String valueString, String typeString, boolean preferred )
    {
        // Uses the same "0" or "50" order encoding as addEmailDetail.
        Hashtable newTable = createDetail( id, "vcard.phone", valueString, typeString, null, preferred ? "0" : "50", null, null );
        details.addElement( newTable );
        return details.size() - 1;
    }

	/**
	 * @param id
	 */
	public int addEmptyPhone( long id )
	{
	    return addDetailById( id, "vcard.phone" );
	}

	
	/**
	 * @param streetString
	 * @param cityString
	 * @param regionString
	 * @param postalCodeString
	 * @param countryString
	 * @param typeString
	 */
	public int addAddress( String streetString, String cityString, String regionString, String postalCodeString, String countryString, String typeString )
	{
	    // Forwards with id -1, so no detailid is written.
	    return addAddressDetail( -1, streetString, cityString, regionString, postalCodeString, countryString, typeString );
	}
	
	/**
	 * @param addressId
	 * @param streetString
	 * @param cityString
	 * @param regionString
	 * @param postalCodeString
	 * @param countryString
	 * @param type
	 */
	public int addAddressDetail( long addressId, String streetString, String cityString, 
	                                   String regionString, String postalCodeString, String countryString, String type )
	{
        String escapedStreet = AppConfig.escape( streetString, '\\' );
        String escapedCity = AppConfig.escape( cityString, '\\' );
        String escapedRegion = AppConfig.escape( regionString, '\\' );
        String escapedPostalCode = AppConfig.escape( postalCodeString, '\\' );
        String escapedCountry = AppConfig.escape( countryString, '\\' );
        /**
         * Build our address escaped CSV
         */
        StringBuffer addressDetailValue = new StringBuffer();
        // Writes two leading empty fields, then street, city, region, postal code and country,
        // seven fields in all; a null part becomes empty. For example, ("5 Elm Rd", "Springfield",
        // null, "12345", "Exampleland") gives ";;5 Elm Rd;Springfield;;12345;Exampleland".
        addressDetailValue.append(";;");
        addressDetailValue.append(null == escapedStreet ? "" : escapedStreet);
        addressDetailValue.append(";");
        addressDetailValue.append(null == escapedCity ? "" : escapedCity);
        addressDetailValue.append(";");
        addressDetailValue.append(null == escapedRegion ? "" : escapedRegion);
        addressDetailValue.append(";");
        addressDetailValue.append(null == escapedPostalCode ? "" : escapedPostalCode);
        addressDetailValue.append(";");
        addressDetailValue.append(null == escapedCountry ? "" : escapedCountry);
        // Do not escape the ; chars
        Hashtable newTable = createDetail( addressId, "vcard.address", addressDetailValue.toString(), type, null, null, null, null );
        details.addElement( newTable );
        return details.size() - 1;
	}
	
	/**
	 * @param id
	 */
	public int addEmptyAddress( long id )
	{
	    // Appends a vcard.address detail with only key and, unless -1, the id.
	    return addDetailById( id, "vcard.address" );
	}

    /**
     * @param id
     * @param key
     * @param value
     * @param type
     */
    private Hashtable createDetail( long id, String key, String value, String type, String alt, String order, byte[] bytes, String bytesMime )
    {
        // Builds one detail in the key/val/type/alt/order/bytes/bytesmime/detailid shape that
        // parseDetails reads. It puts only non-null arguments, since Hashtable rejects null
        // values. An id of -1 means no detailid; any other id is boxed as a Long. Every caller in
        // this class passes null for alt, bytes and bytesMime.
        Hashtable newDetail = new Hashtable();
        if( null != key ) {
            newDetail.put( "key", key );
        }
        if( null != value ) {
            newDetail.put( "val", value );
        }
        if( null != type ) {
            newDetail.put( "type", type );
        }
        if( null != alt ) {
            newDetail.put( "alt", alt );
        }
        if( null != order ) {
            newDetail.put( "order", order );
        }
        if( null != bytes ) {
            newDetail.put( "bytes", bytes );
        }
        if( null != bytesMime ) {
            newDetail.put( "bytesmime", bytesMime );
        }
        if( -1 != id ) {
            newDetail.put( "detailid", new Long( id ) );
        }
        return newDetail;
    }
    
	public Hashtable getTable()
	{
		Hashtable newTable = new Hashtable();
		// contactid, and deleted with it, are written only when contactId is not -1, so a deleted
		// record without an id emits neither.
		if( -1 != contactId )
		{
			newTable.put( "contactid", new Long( contactId ) );
			if( deleted ) {
				newTable.put( "deleted", new Boolean( true ) );
			}
		}
		// details is null for a record built from a table, and then detaillist is left out.
		if (null != details)
		{
			// Puts the details vector itself, not a copy, so details added later also appear in a
			// table already returned.
			newTable.put("detaillist", details);
		}
		return newTable;
	}
}
