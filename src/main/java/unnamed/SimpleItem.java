/*
 * Action built with code 4, titled by localized string 192, with no description; performing it
 * returns the list's dirty flag.
 */
package unnamed;

public class SimpleItem extends Action
{




    public SimpleItem()
    {
    	super (4);
    }



    public String getTitle()
    {
        return Localization.getString (192);
    }


    public String getDescription()
    {
    	return null;
    }


    public boolean perform (ItemList list)
    {
        return list.isDirty();
    }


    public boolean equals (Object other)
    {
    	return (other instanceof SimpleItem);
    }





}
