/*
 * Renders one chat message as a focusable row whose layout depends on which side sent it.
 * initialize chooses the other-side layout for persistent messages and the self layout otherwise.
 * Each layout builds a header from a portrait, the timestamp argument as label and a relative
 * time, plus an arrow icon and the body text, in a side-specific order. reset rebuilds the same
 * form for new data, and setHighlighted swaps the header label style between new and normal.
 */
package unnamed;

import java.util.Date;

public class MessageForm extends BaseScreen
{
	private CacheEntry message;
	private BaseScreen headerRow;
	private TextLabel senderLabel;
	private TextLabel timeLabel;
	private IconField detailsIcon;
	private IconField portraitIcon;
	private TextLabel bodyLabel;
	private int direction;
	private boolean highlighted = false;
	
	public MessageForm(String timestamp, CacheEntry message, String portrait)
	{
		super(false);
		// A message takes focus, so Up and Down go through the conversation.
		focusable = 3;
		initialize(timestamp, message, portrait);
	}
	
	private void initialize(String timestamp, CacheEntry m, String portrait)
	{
		message = m;
		// A persistent message gives direction 1, the other-side layout; any other message gives
		// 2, the self layout.
		direction = m.isPersistent() ? 1 : 2;
		try
		{
		// Clearing first lets reset reuse this form without stacking old items.
		removeAllItems();
		if(direction == 1)
		{
			applyAttributes(UiTheme.chatMessageItemOtherWrapContainer);
			// The other-side layout starts with an empty label; the self layout places that label
			// after the header instead.
			append( new TextLabel(null,null));
			headerRow = new BaseScreen(false, UiTheme.chatMessageItemOtherNamedateWrapContainer);
			portraitIcon = WidgetFactory.createSocialIcon(portrait, false, UiTheme.chatMessageItemName);
			if (null != portraitIcon)
			{
				portraitIcon.setLayout(0);
				headerRow.append(portraitIcon);
			}
			senderLabel = new TextLabel(null, timestamp , UiTheme.chatMessageItemName);
			// Only the other-side header label gets layout 3.
			senderLabel.setLayout(3);
			headerRow.append(senderLabel);
			timeLabel = new TextLabel(null," " + formatTime(message.getTimestamp()), UiTheme.chatMessageItemDate);
			headerRow.append(timeLabel);
			append(headerRow);
			detailsIcon = new IconField(null, null, null, UiTheme.chatMessageItemOtherArrow);
			detailsIcon.setLayout(0);
			append(detailsIcon);
			// The body text is the message's name.
			bodyLabel = new TextLabel(null, m.getName(), UiTheme.chatMessageItemOtherContent);
			append(bodyLabel);
		}
		else if(direction == 2)
		{
			applyAttributes(UiTheme.chatMessageItemSelfWrapContainer);
			headerRow = new BaseScreen(false,UiTheme.chatMessageItemSelfNamedateWrapContainer);
			portraitIcon = WidgetFactory.createSocialIcon(portrait, false, UiTheme.chatMessageItemName);
			if (null != portraitIcon)
			{
				portraitIcon.setLayout(0);
				headerRow.append(portraitIcon);
			}
			senderLabel = new TextLabel(null, timestamp , UiTheme.chatMessageItemName);
			headerRow.append(senderLabel);
			timeLabel = new TextLabel(null," " + formatTime(message.getTimestamp()), UiTheme.chatMessageItemDate);
			headerRow.append(timeLabel);
			append(headerRow);
			append(new TextLabel(null,null));
			bodyLabel = new TextLabel(null, m.getName(), UiTheme.chatMessageItemSelfContent);
			append(bodyLabel);
			detailsIcon = new IconField(null, null, null, UiTheme.chatMessageItemSelfArrow);
			append(detailsIcon);			
		}	
		}
		catch(Exception e)
		{
		
		}
	}

	
	public void setHighlighted(boolean highlighted)
	{
		// Only a real change restyles the label. Before initialize has built the label, the
		// exception is caught and only the flag changes.
		if(this.highlighted != highlighted)
		{
			try
			{
			this.highlighted = highlighted;
			if(highlighted)
				senderLabel.applyAttributes(UiTheme.chatMessageItemNameNew);
			else
				senderLabel.applyAttributes(UiTheme.chatMessageItemName);
			}
			catch(Exception e)
			{
			
			}
		}
	}
	
	public void defocus(PropertySet style)
	{
		// Losing the focus always clears the highlight first.
		if(highlighted)
			setHighlighted(false);
		super.defocus(style);
	}
	
	public boolean reset(String timestamp, CacheEntry message, String portrait)
	{
		// Null arguments leave the current content as it is and return false.
		if(timestamp == null || message == null)
				return false;
		
		initialize(timestamp, message, portrait);

		return true;
	}
	
	// time only for today, weekday and time within the week, the date otherwise
	private String formatTime(long utc)
	{
		long current = System.currentTimeMillis();
		final int msecsInDay = 24 * 60 * 60 * 1000;
		final int msecsInWeek = 7 * msecsInDay;
		// Days and weeks are counted in UTC from the epoch, which began on a Thursday, so each
		// week bucket runs from Thursday to Wednesday UTC.
		if(utc/msecsInDay == current/msecsInDay)
		{			
			return DateUtils.formatTime(utc);
		}
		else if(utc/msecsInWeek == current/msecsInWeek)
		{
			return DateUtils.getDayName(DateUtils.toCalendar(utc)) + " " + DateUtils.formatTime(utc);
		}
		else
		{
			// Messages from earlier weeks use the text of a DateField built with mode 1.
			DateField d = new DateField(null, 1);
			d.setDate(new Date(utc));	
			return d.getText();
		}

	}
}
