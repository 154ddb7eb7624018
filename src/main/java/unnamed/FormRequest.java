/*
 * Collects a form's target path, its method, fixed parameters and input items, and on submit turns
 * them into key/value pairs. A POST method passes the pairs as a body to connection.post. Any
 * other method appends them as a query string and loads the resulting URL. Values go through the
 * transformer's transformValue, with null replaced by an empty string, and are URL-encoded, while
 * keys are appended as they are.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class FormRequest
{
    private final String host;
    private final String path;
    private final String method;
    private final IdentityList elements;
    private Hashtable parameters;
    private final TextForm connection;
    private final String charset;
    private final ValueTransformer transformer;
    
    public FormRequest(final String host, final String source, final String method, final String charset, final TextForm connection, final ValueTransformer transformer) {
        this.elements = new IdentityList();
        this.host = host;
        this.path = source;
        this.charset = charset;
        this.connection = connection;
        this.transformer = transformer;
        // Upper-casing lets a method such as "post" match in isPost.
        this.method = method.toUpperCase();
    }
    
    public String getPath() {
        return this.path;
    }
    
    public boolean isPost() {
        return "POST".equals(this.method);
    }
    
    public void addElement(final Item2 item) {
        this.elements.add(item);
    }
    
    /**
     * A null value is stored as "", since Hashtable rejects null.
     */
    public void addParameter(final String key, String value) {
        if (this.parameters == null) {
            this.parameters = new Hashtable();
        }
        if (value == null) {
            value = "";
        }
        this.parameters.put(key, value);
    }
    
    public ObjectPairList buildParameters(final ValueTransformer transformer, final Item2 trigger) {
        // Fixed parameters come first, in Hashtable key order, followed by elements in the order
        // they were added.
        final int size = (null != this.parameters) ? (this.parameters.size() + this.elements.size()) : this.elements.size();
        final ObjectPairList result = new ObjectPairList(size);
        if (null != this.parameters) {
            final Enumeration i = this.parameters.keys();
            while (i.hasMoreElements()) {
                final String key = (String)i.nextElement();
                String value = (String)this.parameters.get(key);
                if (transformer != null) {
                    value = transformer.transformValue(this.path, key, value);
                }
                if (value == null) {
                    value = "";
                }
                result.add(key, value);
            }
        }
        final Object[] array = this.elements.toArray();
        for (int j = 0; j < array.length; ++j) {
            final Item2 item = (Item2)array[j];
            // The first null element ends the scan.
            if (null == item) {
                break;
            }
            // Only the submit button that triggered the request contributes its value
            if (!"submit".equals(item.getProperty("type")) || item == trigger) {
                final String key2 = (String)item.getProperty("name");
                if (null != key2) {
                    String value2 = (String)item.getProperty("value");
                    if (item instanceof StandardCommands) {
                        value2 = ((StandardCommands)item).getText();
                    }
                    else if (item instanceof ChoiceGroup) {
                        final ChoiceGroup grp = (ChoiceGroup)item;
                        final FeatureSpec opt = (FeatureSpec)grp.getProperty("select");
                        // Without a "select" property, each checked option adds its own "value"
                        // property under the same key. These pairs skip the transformer and the
                        // null replacement.
                        if (null == opt) {
                            final boolean[] mark = new boolean[grp.getItemCount()];
                            grp.getSelectedFlags(mark);
                            for (int k = 0; k < mark.length; ++k) {
                                if (mark[k]) {
                                    result.add(key2, grp.getItem(k).getProperty("value"));
                                }
                            }
                            continue;
                        }
                        value2 = opt.getValue(grp.getSelectedIndex());
                    }
                    if (transformer != null) {
                        value2 = transformer.transformValue(this.path, key2, value2);
                    }
                    if (value2 == null) {
                        value2 = "";
                    }
                    result.add(key2, value2);
                }
            }
        }
        return result;
    }
    
    protected void sendGet(final Item2 trigger) {
        final StringBuffer url = new StringBuffer();
        final ObjectPairList pairs = this.buildParameters(this.transformer, trigger);
        boolean append = false;
        for (int i = 0; i < pairs.size(); ++i) {
            final String key = (String)pairs.getFirst(i);
            final String value = StringUtils.urlEncode((String)pairs.getSecond(i));
            if (append) {
                url.append('&');
            }
            url.append(key).append('=').append(value);
            append = true;
        }
        this.connection.post(this.connection.resolveUrl(this.path), url.toString());
    }
    
    protected String buildQuery(final Item2 trigger) {
        final StringBuffer url = new StringBuffer();
        url.append(this.connection.resolveUrl(this.path));
        final ObjectPairList pairs = this.buildParameters(this.transformer, trigger);
        char delim = '?';
        for (int i = 0; i < pairs.size(); ++i) {
            final String key = (String)pairs.getFirst(i);
            final String value = StringUtils.urlEncode((String)pairs.getSecond(i));
            url.append(delim);
            url.append(key).append('=').append(value);
            delim = '&';
        }
        return url.toString();
    }
    
    /**
     * When the method is POST, the joined pairs are sent through sendGet as a body to
     * connection.post; otherwise the URL with query built by buildQuery is passed to
     * connection.load.
     */
    public void submit(final Item2 trigger) {
        if (this.isPost()) {
            this.sendGet(trigger);
        }
        else {
            final String query = this.buildQuery(trigger);
            this.connection.load(query);
        }
    }
}
