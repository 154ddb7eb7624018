package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

/**
 * A container that shows a markup (HTML) page: load fetches an address on a background thread
 * (through a Protocol for its scheme, otherwise over HTTP), and the page's text becomes child
 * items through appendWords. Tags go to the TagHandler registered for their name; unhandled line
 * tags (br, p, div, li, h1-h6, tr) start a new row, and script, style and title content is not
 * shown. The text of an anchor whose handler accepts it (AnchorFilter) becomes a link that loads
 * its address when selected. The SessionCallback is told when a load starts and ends.
 */
public class TagCollector extends BaseScreen implements ElementVisitor {

	/** The command of a link item. */
	static final ButtonCommand OPEN_LINK = new ButtonCommand(Localization.getString(272), 8, 1);

	protected final Protocol[] protocols;
	private final Hashtable handlers = new Hashtable();
	protected SessionCallback handler;
	/** Address of the page shown, for relative links. */
	protected String baseUrl;
	private boolean breakPending;
	/** Address of the open anchor whose text is being added, or null. */
	private String linkHref;
	/** Link item to its address. */
	private final Hashtable links = new Hashtable();

	public TagCollector(Protocol[] protocols, PropertySet style) {
		super(null, false, style, 0);
		this.protocols = protocols;
	}

	public static Protocol[] defaultProtocols() {
		return new Protocol[] { new ResourceProtocol() };
	}

	protected String getTypeName() {
		return "browser";
	}

	public void addHandler(String tagName, TagHandler tagHandler) {
		handlers.put(tagName.toLowerCase(), tagHandler);
	}

	/** The handler registered for tagName, or null. */
	public TagHandler createSection(String tagName) {
		return (TagHandler) handlers.get(tagName.toLowerCase());
	}

	public void setHandler(SessionCallback handler) {
		this.handler = handler;
	}

	/** Shows the page at url. */
	public void setText(String url) {
		load(url);
	}

	/** A delayed message (a timed redirect) names the page to show next. */
	public void deliver(String url) {
		load(url);
	}

	public void updateNavbarItems() {
		requestLayout();
	}

	/** Resolves a link of the page shown against its address. */
	public String resolveUrl(String path) {
		if (path == null || baseUrl == null || path.indexOf(':') > 0) {
			return path;
		}
		int schemeEnd = baseUrl.indexOf("://");
		if (path.startsWith("/")) {
			int hostEnd = schemeEnd < 0 ? -1 : baseUrl.indexOf('/', schemeEnd + 3);
			return (hostEnd < 0 ? baseUrl : baseUrl.substring(0, hostEnd)) + path;
		}
		int dirEnd = baseUrl.lastIndexOf('/');
		if (dirEnd <= schemeEnd + 2) {
			return baseUrl + "/" + path;
		}
		return baseUrl.substring(0, dirEnd + 1) + path;
	}

	public void load(String url) {
		open(url, null);
	}

	/** Sends body to url by POST and shows the answer. */
	public void post(String url, String body) {
		open(url, body);
	}

	private void open(final String url, final String body) {
		final SessionCallback callback = handler;
		if (callback != null) {
			callback.start(url);
		}
		new Thread() {
			public void run() {
				try {
					String page = fetch(url, body);
					// The page is filled under the lock the screen's paint and layout take.
					synchronized (AbstractScreen.LOCK) {
						baseUrl = url;
						clear();
						links.clear();
						parse(page);
					}
					if (callback != null) {
						callback.onReady();
					}
				} catch (Exception e) {
					if (callback != null) {
						callback.onException(e.getMessage(), e);
					}
				} finally {
					if (callback != null) {
						// reset ends the callback (SessionHandler releases itself): later loads go without it.
						if (handler == callback) {
							handler = null;
						}
						callback.reset();
					}
				}
			}
		}.start();
	}

	private String fetch(String url, String body) throws IOException {
		StreamConnection connection = null;
		for (int i = 0; protocols != null && i < protocols.length; i++) {
			if (url.startsWith(protocols[i].scheme + ":")) {
				connection = protocols[i].openConnection(url);
				break;
			}
		}
		if (connection == null) {
			HttpConnection http = (HttpConnection) Connector.open(url);
			try {
				if (body != null) {
					http.setRequestMethod(HttpConnection.POST);
					http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = http.openOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
				}
			} catch (IOException e) {
				http.close();
				throw e;
			}
			connection = http;
		}
		InputStream in = null;
		try {
			in = connection.openInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			return new String(buffer.toByteArray(), "UTF-8");
		} finally {
			if (in != null) {
				in.close();
			}
			connection.close();
		}
	}

	/** Splits the page into text and tags. */
	protected void parse(String page) {
		int pos = 0;
		int hidden = 0;
		int length = page.length();
		while (pos < length) {
			int tagStart = page.indexOf('<', pos);
			if (tagStart < 0) {
				tagStart = length;
			}
			if (tagStart > pos && hidden == 0) {
				appendWords(decode(page.substring(pos, tagStart)));
			}
			if (tagStart >= length) {
				break;
			}
			int tagEnd = page.indexOf('>', tagStart);
			if (tagEnd < 0) {
				break;
			}
			Tag tag = new Tag(page.substring(tagStart + 1, tagEnd), tagStart);
			pos = tagEnd + 1;
			if (tag.name.length() == 0 || tag.name.charAt(0) == '!' || tag.name.charAt(0) == '?') {
				continue;
			}
			if (tag.name.equals("script") || tag.name.equals("style") || tag.name.equals("title")) {
				hidden += tag.open ? 1 : (hidden > 0 ? -1 : 0);
			}
			handleTag(tag);
		}
	}

	private void handleTag(Tag tag) {
		TagHandler tagHandler = (TagHandler) handlers.get(tag.name);
		IntObjectHashMap tagStyle = new IntObjectHashMap();
		String cssClass = tag.lookup("class");
		if (cssClass != null) {
			tagStyle.put("class", cssClass);
		}
		if (tagHandler != null && tagHandler.accepts(this, tag, tag.name, tag.open, tagStyle, style)) {
			if (tag.name.equals("a")) {
				linkHref = tag.open ? tag.lookup("href") : null;
			}
			return;
		}
		String n = tag.name;
		if (n.equals("br") || n.equals("p") || n.equals("div") || n.equals("li") || n.equals("tr")
				|| (n.length() == 2 && n.charAt(0) == 'h' && Character.isDigit(n.charAt(1)))) {
			breakPending = true;
		} else if (n.equals("form") && tag.open && this instanceof TextForm) {
			String method = tag.lookup("method");
			onLayout(new FormRequest(baseUrl, tag.lookup("action"), method == null ? "GET" : method, "UTF-8",
					(TextForm) this, null));
		}
	}

	private static String decode(String text) {
		text = StringUtils.replaceText(text, "&lt;", "<");
		text = StringUtils.replaceText(text, "&gt;", ">");
		text = StringUtils.replaceText(text, "&quot;", "\"");
		return StringUtils.replaceText(text, "&amp;", "&");
	}

	/** Adds a text run of the page; the base adds it as one label. */
	protected void appendWords(String text) {
		if (text.trim().length() > 0) {
			addComponent(new TextLabel(null, text, style));
		}
	}

	protected void addComponent(Item2 component) {
		if (breakPending) {
			component.setLayout(component.getLayoutFlags() | 256);
			breakPending = false;
		}
		if (linkHref != null) {
			component.setStyle(UiTheme.browserlink);
			component.setCommand(OPEN_LINK);
			component.setVisitor(this);
			links.put(component, resolveUrl(linkHref));
		}
		add(component);
	}

	/** A link was selected: its page is loaded. */
	public void visit(ButtonCommand command, Item2 item) {
		String url = (String) links.get(item);
		if (url != null) {
			load(url);
		}
	}

	/** A form starts on the page. */
	protected void onLayout(FormRequest request) {
	}

	/** One tag: its name (lower case), whether it opens, and its attributes. */
	private static class Tag implements Dictionary {

		final String name;
		final boolean open;
		private final String source;
		private final int offset;
		private final IdentityList keys = new IdentityList();
		private final IdentityList values = new IdentityList();

		Tag(String source, int offset) {
			this.source = source;
			this.offset = offset;
			String s = source.trim();
			open = !s.startsWith("/");
			if (!open) {
				s = s.substring(1);
			}
			int i = 0;
			while (i < s.length() && s.charAt(i) > ' ' && s.charAt(i) != '/') {
				i++;
			}
			name = s.substring(0, i).toLowerCase();
			readAttributes(s.substring(i));
		}

		private void readAttributes(String s) {
			int i = 0;
			while (i < s.length()) {
				while (i < s.length() && (s.charAt(i) <= ' ' || s.charAt(i) == '/')) {
					i++;
				}
				int keyStart = i;
				while (i < s.length() && s.charAt(i) > ' ' && s.charAt(i) != '=') {
					i++;
				}
				if (i == keyStart) {
					break;
				}
				String key = s.substring(keyStart, i).toLowerCase();
				String value = "";
				if (i < s.length() && s.charAt(i) == '=') {
					i++;
					char quote = i < s.length() ? s.charAt(i) : ' ';
					int valueStart;
					if (quote == '"' || quote == '\'') {
						valueStart = ++i;
						while (i < s.length() && s.charAt(i) != quote) {
							i++;
						}
						value = s.substring(valueStart, i);
						i++;
					} else {
						valueStart = i;
						while (i < s.length() && s.charAt(i) > ' ') {
							i++;
						}
						value = s.substring(valueStart, i);
					}
				}
				keys.add(key);
				values.add(decode(value));
			}
		}

		public int getLength() {
			return source.length() + 2;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return lookup("title");
		}

		public int getCount() {
			return keys.size();
		}

		public String getKeyAt(int index) {
			return (String) keys.get(index);
		}

		public String getValueAt(int index) {
			return (String) values.get(index);
		}

		public String lookup(String key) {
			for (int i = 0; i < keys.size(); i++) {
				if (key.equals(keys.get(i))) {
					return (String) values.get(i);
				}
			}
			return null;
		}

		public int getOffset() {
			return offset;
		}
	}
}
