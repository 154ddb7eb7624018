/*
 * Keeps two stacks of Slot2 entries: a back stack of history and a pending stack of screens shown
 * over it. The entry to display is the top of the pending stack when it is non-empty, else the top
 * of the back stack, and showTop passes its target to the display's setCurrent. A forced show
 * first hands the entry's payload to the transition handler. Screens removed from either stack get
 * onDetach only after the new top is shown. init must run before anything is shown, since the
 * no-argument constructor leaves the display and handler unset.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Stack;

public class DisplayHistory {
  private final Stack backStack;
  private final Stack pending;

  private PlatformServices display;
  private ResponseHandler transitionHandler;

  public DisplayHistory() {
    this.backStack = new Stack();
    this.pending = new Stack();
  }

  public DisplayHistory(PlatformServices display, ResponseHandler transitionHandler) {
    this();
    init(display, transitionHandler);
  }

  public void init(PlatformServices display, ResponseHandler transitionHandler) {
    this.display = display;
    this.transitionHandler = transitionHandler;
  }

  /**
   * Screens are matched by identity, so dupRef always ends up equal to nextScreen. A screen
   * already pending is not pushed again, but showTop still runs and may show another pending
   * screen above it.
   */
  public SizeChangeListener showScreen(SizeChangeListener nextScreen, Object nextParams) {
    SizeChangeListener dupRef = nextScreen;
    boolean shouldAdd = true;
    if(pending.size() >= 1) { // Walk the stack searching for a match
      Enumeration tmp = pending.elements();
      while (tmp.hasMoreElements()) {
        Object obj = tmp.nextElement();
        if(nextScreen == ((Slot2)obj).target) {
          dupRef = ((Slot2)obj).target;
          shouldAdd = false;
        }
      }
    }
    if(shouldAdd) pending.push(new Slot2(this, nextScreen, nextParams, false));
    showTop(false);

    return dupRef;
  }

  /**
   * Removes every pending entry for the screen, shows the new top with its payload, then detaches
   * the removed screens.
   */
  public void removeScreen(SizeChangeListener discardable) {
    if(discardable == null) return;
    IdentityList detachable = new IdentityList();
    Enumeration e = pending.elements();
    while (e.hasMoreElements()) {
      Object s = e.nextElement();
      if(((Slot2)s).target == discardable) {
        pending.removeElement(s);
        if(((Slot2)s).target instanceof Screen)
          detachable.add((Screen)((Slot2)s).target);
      }
    }
    showTop(true);
    for(int i = 0; i < detachable.size(); i++)
      ((Screen)detachable.get(i)).onDetach();
  }

  /**
   * Removes screen from history, then from the pending screens
   */
  public void discard(SizeChangeListener discardable) {
    // Walks from the top down so removeElementAt does not shift entries not yet visited.
    for (int i = backStack.size() - 1; i >= 0; i--) {
      Object s = backStack.elementAt(i);
      if(((Slot2)s).target == discardable) {
        backStack.removeElementAt(i);
        if(((Slot2)s).target instanceof Screen) {
          ((Screen)((Slot2)s).target).onDetach();
        }
      }
    }
    removeScreen(discardable);
  }

  /**
   * Only the target of the history top changes; its payload stays and is resent by the forced
   * show, and a pending screen, if any, still wins the display.
   */
  public void replaceTop(SizeChangeListener nextScreen) {
    if(backStack.size() >= 1)
      ((Slot2)backStack.peek()).target = nextScreen;
    showTop(true);
  }

  public Slot2 currentEntry() {
    return backStack.size() >= 1 ? (Slot2)backStack.peek() : null;
  }

  public Slot2 topEntry() {
    return pending.size() >= 1 ? (Slot2)pending.peek() : backStack.size() >= 1 ? (Slot2)backStack.peek() : null;
  }

  /**
   * Returns false without calling the display when there is no entry or its target is null.
   */
  public boolean showTop(boolean force) {
    Slot2 top = topEntry();
    if(top != null && top.target != null) {
      // Send response parameters when forced
      if(top.payload != null && force)
        transitionHandler.onResponse(top.target, top.payload);
      display(top.target);
      return true;
    } else {
      return false;
    }
  }

  public void back() {
    unwind(false, false);
  }

  /**
   * Pops entries until a persistent entry is on top; detaches the popped screens
   * after showing the top
   */
  public void popTo(boolean fireEvent) {
    unwind(fireEvent, false);
  }

  /**
   * Always leaves at least one history entry. With fireEvent false exactly one entry is popped;
   * with it true, popping continues until the new top has enabled set. force true skips the show.
   * Example: with [A enabled, B, C], fireEvent true pops C and B, then shows A.
   */
  public void unwind(boolean fireEvent, boolean force) {
    boolean done = false;
    IdentityList detachable = new IdentityList();
    while(!done) {
      if(backStack.size() > 1) {
        Object curScreen = backStack.pop();
        if(((Slot2)curScreen).target instanceof Screen)
          detachable.add((Screen)((Slot2)curScreen).target);
        if(((Slot2)backStack.peek()).enabled || !fireEvent) {
          done = true;
        }
      } else // cannot pop stack anymore
        done = true;
    }
    if(!force) showTop(true);

    for(int i = 0, length = detachable.size(); i < length; i++)
      ((Screen)(detachable.get(i))).onDetach();
  }

  /**
   * Adds an entry to history stack and shows it
   */
  public void pushEntry(SizeChangeListener sender, Object payload, boolean b) {
    backStack.push(new Slot2(this, sender, payload, b));
    showTop(false);
  }

  private void display(SizeChangeListener sender) {
    display.setCurrent(sender);
  }

  public void clearDisplay() {
    display.setCurrent(null);
  }

  /**
   * Pops one history entry without showing anything.
   */
  public void clearAll() {
    unwind(false, true);
  }

  /**
   * Checks only the back stack; pending screens are not searched.
   */
  public boolean containsInstance(Class type) {
    if(null == type)
      return false;
    Enumeration elements = backStack.elements();
    while (elements.hasMoreElements()) {
      if(type.isInstance(((Slot2)elements.nextElement()).target))
        return true;
    }
    return false;
  }
}
