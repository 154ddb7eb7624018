/*
 * Rewrites a form parameter's value given the request path and the parameter's name.
 */
package unnamed;

public interface ValueTransformer
{
    String rewriteValue(String path, String param, String value);
    
    String transformValue(String path, String param, String value);
}
