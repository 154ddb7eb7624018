/*
 * Screen holding an ordered list of Item2 widgets; adding or clearing items refreshes it when
 * shown.
 */
package unnamed;

public class Form extends Screen
{
	public Form(String s, PropertySet style)
	{
		this(s, (Item2[]) null, style);
	}

	/**
	 * Items passed here go straight into itemList, with no owner set and no refresh.
	 */
	public Form(String s, Item2[] items, PropertySet style)
	{
		super(s, style, true);

		if(items != null)
		{
			for(int index = 0; index < items.length; index++)
			{
				Item2 item = items[index];
				itemList.add(item);
			}
		}
	}

	public int addItem(Item2 item)
	{
		return insertItem(item, null);
	}

	/**
	 * Sets owner before appending. The result is the new last index, e.g. 3 when three items were
	 * already present.
	 */
	public int insertItem(Item2 item, PropertySet style)
	{
		item.owner = this;

		itemList.add(item);

		if(style != null)
		{
			item.setStyle(style);
		}

		if(this.isShown())
		{
			this.refresh();
		}

		return itemList.size() - 1;
	}

	public int addLabel(String text, PropertySet style)
	{
		return insertItem(new TextLabel(null, text, style), null);
	}

	public void clearItems()
	{
		itemList.clear();

		if(this.isShown())
		{
			this.refresh();
		}
	}

	public Item2 getItem(int index)
	{
		return itemList.getItem(index);
	}

	public int getItemCount()
	{
		return itemList.size();
	}

	protected String getTypeName()
	{
		return "form";
	}
}
