/*
 * Extracts a user id and a display name from nested Hashtable and Vector data, taking the name
 * from a "vcard.name" or "vcard.nickname" detail entry. The constructor reads "userid" first. It
 * then looks inside "profile", either at a "detaillist" Vector of entries or, when that key is
 * absent, at a single "detail" entry; each entry is a Hashtable with "key" and "val". Errors at
 * any level are swallowed, so a malformed table gives a partly filled object instead of an
 * exception.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ContactProfile implements HashtableProvider
{
    private long userId;
    /**
     * displayName stays null until an entry with a matching key and a non-null "val" is found; the
     * other two names are only ever set to empty strings alongside it.
     */
    private String givenName, familyName, displayName;

    /**
     * Builds a ContactProfile object from a Hashtable
     */
    public ContactProfile(final Hashtable hashtable)
    {
        // A null table leaves userId at 0 and every name null.
        if (null == hashtable) return;

        try
        {
            // A missing or non-Integer "userid" throws here, and the outer catch then skips all
            // profile parsing.
            userId = ((Integer)hashtable.get("userid")).longValue();
            if (hashtable.containsKey("profile"))
            {
                try
                {
                    final Hashtable profile = (Hashtable)hashtable.get("profile");
                    if (null != profile)
                    {
                        if (profile.containsKey("detaillist"))
                        {
                            final Vector vector = (Vector)profile.get("detaillist");
                            if (null != vector)
                            {
                                final int size = vector.size();

                                // Trace: for
                                // [{key:vcard.nickname,val:"Bo"},{key:vcard.name,val:"Rob"}],
                                // index 0 sets "Bo", then index 1 overwrites it with "Rob" and
                                // breaks. Once any name is set, at most one more entry is checked,
                                // and only for "vcard.name".
                                for (int i = 0; i < size; i++)
                                {
                                    // A null or non-Hashtable element throws inside this try and
                                    // is skipped, so one bad entry does not end the loop.
                                    try
                                    {
                                        final Hashtable curr = (Hashtable)vector.elementAt(i);
                                        final String key1 = (String)curr.get("key");
                                        if ((null != key1) && (key1.equals("vcard.name")))
                                        {
                                            familyName = givenName = "";
                                            displayName = (String)curr.get("val");
                                        }
                                        if (null != displayName) break;
                                        final String key2 = (String)curr.get("key");
                                        if ((null != key2) && (key2.equals("vcard.nickname")))
                                        {
                                            familyName = givenName = "";
                                            displayName = (String)curr.get("val");
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                        }
                        else
                        {
                            final Hashtable curr = (Hashtable)profile.get("detail");
                            if (null != curr)
                            {
                                final String key1 = (String)curr.get("key");
                                if ((null != key1) && (key1.equals("vcard.name")))
                                {
                                    familyName = givenName = "";
                                    displayName = (String)curr.get("val");
                                }

                                // Same rule as the list case: a found "vcard.name" ends parsing
                                // before the nickname check.
                                if (null != displayName) return;

                                final String key2 = (String)curr.get("key");
                                if ((null != key2) && (key2.equals("vcard.nickname")))
                                {
                                    familyName = givenName = "";
                                    displayName = (String)curr.get("val");
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public Hashtable getTable()
    {
        return null;
    }
}
