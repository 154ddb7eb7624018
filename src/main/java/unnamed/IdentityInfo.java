/*
 * Value object for an identity record, filled from a Hashtable with lower-case keys or from
 * explicit arguments, and turned back into a request table by getTable. Parsing tolerates missing
 * or mistyped entries by catching each read separately. getTable puts under "password" a signature
 * made by CodecUtil from a seconds timestamp, BaseWorkerThread.backupUrl and the password, rather
 * than the password itself.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class IdentityInfo implements HashtableProvider {
	private String identityId;
	private String name;
	private String displayName;
	private boolean active;
	private String pluginId;
	private String network;
	private String networkUrl;
	private String status;
	private byte[] icon;
	private String iconMime;
	private String[] capabilities;
	private String username;
	private String password;
	private boolean fallback;

	/**
	 * Each field is read in its own try block, so a wrong type or missing entry leaves only that
	 * field at its default; a null table leaves every field unset.
	 */
	public IdentityInfo(Hashtable hashtable) {
		if (null != hashtable) {
			try {
				identityId = (String) hashtable.get("identityid");
			} catch (Exception exception) {
			}
			try {
				name = (String) hashtable.get("name");
			} catch (Exception exception) {
			}
			try {
				displayName = (String) hashtable.get("displayname");
			} catch (Exception exception) {
			}
			// A missing active entry throws on unboxing and is caught, so active stays false.
			try {
				active = ((Boolean) hashtable.get("active")).booleanValue();
			} catch (Exception exception) {
			}
			try {
				pluginId = (String) hashtable.get("pluginid");
			} catch (Exception exception) {
			}
			try {
				network = (String) hashtable.get("network");
			} catch (Exception exception) {
			}
			try {
				networkUrl = (String) hashtable.get("networkurl");
			} catch (Exception exception) {
			}
			try {
				icon = (byte[]) (byte[]) hashtable.get("icon");
			} catch (Exception exception) {
			}
			try {
				iconMime = (String) hashtable.get("iconmime");
			} catch (Exception exception) {
			}
			// The capability list is a Vector of Hashtables whose capabilityid values are copied
			// by position. A null element leaves a null entry, and an element of another type
			// stops the loop with the remaining entries left null.
			try {
				Vector vector = (Vector) hashtable.get("identitycapabilitylist");
				if (null != vector) {
					capabilities = new String[vector.size()];
					for (int i = 0; i < vector.size(); i++) {
						Hashtable hashtable2 = (Hashtable) vector.elementAt(i);
						if (null != hashtable2) {
							String string2 = (String) hashtable2.get("capabilityid");
							capabilities[i] = string2;
						}
					}
					Object none = null;
				}
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * The only constructor that sets username, and so the only one that can lead getTable to add
	 * the capability status table.
	 */
	public IdentityInfo(String pluginid, String network, String username, String password, String[] capabilities) {
		this.pluginId = pluginid;
		this.network = network;
		this.username = username;
		this.password = password;
		this.capabilities = capabilities;
	}

	public IdentityInfo(String pluginid, String network, String identityid) {
		pluginId = pluginid;
		this.network = network;
		identityId = identityid;
	}

	/**
	 * Activation 1 sets status "enable" and 2 sets "disable"; any other value leaves status null,
	 * so getTable omits it.
	 */
	public IdentityInfo(String plugin, String network, String identityid, int activation, String password) {
		pluginId = plugin;
		this.network = network;
		identityId = identityid;
		this.password = password;
		switch (activation) {
			case 1:
				status = "enable";
				break;
			case 2:
				status = "disable";
				break;
		}
	}

	/**
	 * Sets only the fallback flag, which getTable does not include.
	 */
	public IdentityInfo(boolean fallback) {
		this.fallback = fallback;
	}

	public String getIdentityId() {
		return identityId;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isActive() {
		return active;
	}

	public String getPluginId() {
		return pluginId;
	}

	public String getNetwork() {
		return network;
	}

	public String getNetworkUrl() {
		return networkUrl;
	}

	public String[] getCapabilities() {
		return capabilities;
	}

	public boolean isFallback() {
		return fallback;
	}

	/**
	 * Builds the request table from whichever fields are set, skipping nulls because Hashtable
	 * rejects null values.
	 */
	public Hashtable getTable() {
		Hashtable hashtable = new Hashtable();
		if (null != pluginId) {
			hashtable.put("plugin", pluginId);
			hashtable.put("pluginid", pluginId);
		}
		if (null != network) hashtable.put("network", network);
		if (null != username) hashtable.put("username", username);
		String string = BaseWorkerThread.backupUrl;
		// The signature is sent together with its timestamp; nothing goes under "password" if the
		// password, backupUrl or the computed signature is null.
		if (null != password && null != string) {
			long l = System.currentTimeMillis() / 1000L;
			byte[] bs = CodecUtil.computeSignature(l, string, password);
			if (null != bs) {
				hashtable.put("password", bs);
				hashtable.put("timestamp", new Long(l));
			}
			bs = null;
		}
		if (null != identityId) hashtable.put("identityid", identityId);
		if (null != status) hashtable.put("status", status);
		// Each non-null capability maps to TRUE; duplicate names collapse into one key.
		if (null != pluginId && null != network && null != password && null != username && null != capabilities) {
			Hashtable hashtable2 = new Hashtable();
			for (int i = 0; i < capabilities.length; i++)
				if (null != capabilities[i]) hashtable2.put(capabilities[i], new Boolean(true));
			hashtable.put("identitycapabilitystatus", hashtable2);
		}
		return hashtable;
	}
}
