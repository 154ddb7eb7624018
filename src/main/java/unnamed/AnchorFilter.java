/*
 * Claims "a" and "title" tags, compared without regard to case, and hands every other tag name to
 * the wrapped handler, rejecting it when none is wrapped. Each register method adds this same
 * instance to the given collector under one of those two names.
 */
package unnamed;

/**
 * Allows anchor tags to be added to a handler chain
 *
 */
public class AnchorFilter extends TagHandler {
  private TagHandler inner;

  public AnchorFilter(TagHandler inner) {
    this.inner = inner;
  }

  public void registerAnchor(TagCollector tc) {
    tc.addHandler("a", this);
  }
  public void registerTitle(TagCollector tc) {
    tc.addHandler("title", this);
  }

  public boolean accepts(BaseScreen container, Dictionary d, String name, boolean open, IntObjectHashMap style, PropertySet atts) {
    String className = (String)style.get("class");
    if(StringUtils.equalsNoCase("a", name)) {
      return true;
    } else if(StringUtils.equalsNoCase("title", name)) {
      return true;
    }
    return inner == null ? false : inner.accepts(container, d, name, open, style, atts);
  }
}
