package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The parameter table of a sign-up, activation-code request or activation call. Null values
 * are left out; the sign-up password goes as an RSA block (CodecUtil.encrypt).
 */
public class AccountRequest implements HashtableProvider {

    private final Hashtable table = new Hashtable();
    private String password;

    /**
     * Sign-up, in the order SyncController passes them: number, password, first name, birth date
     * "yyyy-MM-ddT00:00:00", msisdn, terms flag, country, locale, language, two numbers, a flag.
     */
    public AccountRequest(String username, String password, String firstName, String birthDate, String msisdn,
            boolean accepted, String country, String locale, String language, int yearOfBirth, int monthOfBirth,
            boolean promotion) {
        this.password = password;
        put("username", username);
        put("firstname", firstName);
        put("birthdate", birthDate);
        put("msisdn", msisdn);
        put("acceptedtandc", new Boolean(accepted));
        put("country", country);
        put("locale", locale);
        put("language", language);
        put("yearofbirth", new Integer(yearOfBirth));
        put("monthofbirth", new Integer(monthOfBirth));
        put("promotion", new Boolean(promotion));
    }

    /**
     * Activation with the code from the SMS.
     */
    public AccountRequest(String code) {
        put("code", code);
    }

    /**
     * Asking for an activation code.
     */
    public AccountRequest(String username, String msisdn) {
        put("username", username);
        put("msisdn", msisdn);
    }

    private void put(String key, Object value) {
        if (null != value) {
            table.put(key, value);
        }
    }

    /**
     * A new table on each call, since the caller clears it after use.
     */
    public Hashtable getTable() {
        Hashtable copy = new Hashtable();
        for (Enumeration e = table.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            copy.put(key, table.get(key));
        }
        if (null != password) {
            byte[] crypted = CodecUtil.encrypt(password);
            if (null != crypted) {
                copy.put("password", crypted);
            }
        }
        return copy;
    }
}
