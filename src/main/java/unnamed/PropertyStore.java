/*
 * Two-level store from domain and key to ProfileBase objects in nested Attributes; each put stores
 * setAttribute's returned maps back at both levels, creating an inner map when the domain is
 * absent.
 */
package unnamed;

public class PropertyStore {

 private Attributes store = Attributes.create();

 public void put(ProfileBase object, String domain, String key) {

  Attributes inner = (Attributes) store.getAttribute(domain);
  if (inner == null) {

   inner = Attributes.create();
  }
  store = store.setAttribute(domain, inner.setAttribute(key, object));
 }

 public ProfileBase get(String domain, String key) {

  Attributes inner = (Attributes) store.getAttribute(domain);
  return inner == null ? null : (ProfileBase) inner.getAttribute(key);
 }
}
