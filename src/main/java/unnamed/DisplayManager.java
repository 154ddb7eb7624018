/*
 * Runs the animation loop on its own thread. About every 50 ms it updates the current screen and
 * each registered listener, gathers their dirty area in one ClippingRegion and repaints it. It
 * also listens for bus events: for a ContentHolder whose content has AlarmSpec children matching
 * the event name, it applies their initial or final state and schedules an UpdateTask. The static
 * listenerList is created by whichever of addListener or scheduleEntry runs first, and each frame
 * reads it as a snapshot array.
 */
package unnamed;

public class DisplayManager extends Thread implements EventHandler3
{
	protected static boolean needsRefresh;
	private static IdentityList listenerList;

	public DisplayManager()
	{
		EventBus.getInstance().addListener(null, this);
	}

	public void run()
	{
		ClippingRegion damage = new ClippingRegion();
		// Milliseconds to wait before the next pass: Integer.MIN_VALUE means only yield, and 300
		// is the idle polling rate.
		long timeout = 50;
		long updateTime;

		while (true)
		{
			try
			{
				if (timeout == Integer.MIN_VALUE)
				{
					Thread.yield();
				}
				else
				{
					Thread.sleep(timeout);
				}

				Screen currentScreen = UiTheme.currentScreen;
				if (currentScreen == null || !currentScreen.isShown())
				{
					// With no visible screen, a pending cache clear is done here and the loop
					// drops to polling every 300 ms.
					if (needsRefresh)
					{
						UiTheme.clearCaches();
						needsRefresh = false;
					}
					timeout = 300;
					continue;
				}

					updateTime = System.currentTimeMillis();

				// screens idle for three minutes are no longer animated
				if (updateTime - currentScreen.lastInputTime < 3 * 60 * 1000)
				{
					currentScreen.update(updateTime, damage);

					if (listenerList != null)
					{
						Object listeners[] = listenerList.toArray();
						ValueListener animation;
						for (int i = 0; i < listeners.length; i++)
						{
							animation = (ValueListener) listeners[i];
							if (animation == null)
							{
								// A null entry ends the pass, and the entries after it are skipped
								// for this frame.
								break;
							}
							animation.onEvent(updateTime, damage);
						}
					}
					
					if (damage.containsRegion())
					{
						// Width and height are widened by one pixel, and the region is reset so
						// the next frame collects only new damage.
						currentScreen.invalidate(damage.getLeft(), damage.getTop(), damage.getWidth() + 1, damage.getHeight() + 1);
						damage.reset();
						currentScreen.flushRepaints();
					}

					long renderTime = System.currentTimeMillis() - updateTime;

					// a frame that took the whole budget only yields before the next one
					if (renderTime >= 50)
					{
						timeout = Integer.MIN_VALUE;
					}
					else
					{
						// For example, a 20 ms frame sleeps 30 ms, which keeps frame starts about
						// 50 ms apart.
						timeout = 50 - renderTime;
					}
				}
				else if (timeout != 300)
				{
					timeout = 300;
					continue;
				}
				if (needsRefresh && UiTheme.displayHistory.currentEntry().target != currentScreen)
				{
					// When a refresh is pending and the history has moved to another screen,
					// clearing the current screen sends the next pass into the no-screen branch,
					// which clears the caches.
					UiTheme.currentScreen = null;
				}
			}
			catch (InterruptedException ex)
			{
			}
			catch (Throwable ex)
			{
			}
		}
	}

	public static void addListener(ValueListener animation)
	{
		if (listenerList == null)
		{
			listenerList = new IdentityList();
		}

		if (!listenerList.contains(animation))
		{
			listenerList.add(animation);
		}
	}

	public static void removeListener(ValueListener animation)
	{
		if (listenerList != null)
		{
			listenerList.remove(animation);
		}
	}

	public static void scheduleEntry(AlarmSpec entry, ContentHolder newTarget)
	{
		if (listenerList == null)
		{
			listenerList = new IdentityList();
		}
		UpdateTask task;
		Object tasks[] = listenerList.toArray();
		for (int i = 0; i < tasks.length; i++)
		{
			Object obj = tasks[i];
			if (obj == null)
			{
				break;
			}
			if (obj instanceof UpdateTask)
			{
				task = (UpdateTask) obj;
				// A task for the same target with the same spec id is finished before the new one
				// is created.
				if (UpdateTask.getTarget(task) == newTarget && UpdateTask.getRequest(task).id == entry.id)
				{
					task.finish(true, 0);
				}
			}
		}

		task = new UpdateTask(entry, newTarget);
		// A spec with no delay and no interval is not queued; onEvent has already applied its
		// final state.
		if(entry.delay != 0 || entry.interval != 0)
			listenerList.add(task);
		
	}

	@Override
	public void onEvent(String type, Object origin, Object param)
	{
		if (origin instanceof ContentHolder)
		{
			ContentHolder dh = (ContentHolder) origin;
			PropertySet ppPay = (PropertySet) (dh != null ? dh.getContent() : null);
			
			AlarmSpec[] entries = ppPay != null ? ppPay.getChildren() : null;
			if (entries != null)
			{
				AlarmSpec t = null;
				for (int i = 0; i < entries.length; i++)
				{
					t = entries[i];
					if (t.eventName.equals(type))
					{
						
						// No interval and no delay jumps straight to the final state; a delay
						// starts from the initial state instead.
						if (t.interval == 0)
						{
							if (t.delay == 0)
							{
								
								t.applyFinalState(ppPay);						
							}
							else
							{
								
								t.applyInitialState(ppPay);
							}
						}
						// A repeat count of -2 blanks the event name, so this spec matches no
						// later event.
						if(t.repeatCount == -2)
							t.eventName = "";
						scheduleEntry(t, dh);
					}
				}
			}
		}
	}
	

	
	public static IdentityList getListeners()
	{
		return listenerList;
	}
}
