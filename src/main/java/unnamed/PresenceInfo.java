/*
 * Holds presence as parallel arrays: one service name per row and, for each row, device names with
 * numeric states (4 online, 3 idle, 2 invisible, 1 offline). One constructor fills a single row
 * from caller arrays. The other parses a Hashtable that maps service keys to Hashtables of device
 * name to state string. getTable turns a single row back into an availability table of state
 * strings, and the per-service getters index the rows.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class PresenceInfo implements HashtableProvider {

     private String[] services;

     private String[][] deviceNames;
     private int[][] deviceStates;

     /**
      * Builds the single-row shape that getTable expects. services stays null here, so
      * getDeviceNames and getDeviceStates return null for such an object.
      */
     public PresenceInfo(String[] deviceNames, int[] deviceStates) {
         this.deviceNames = new String[1][];
         this.deviceNames[0] = deviceNames;

         this.deviceStates = new int[1][];
         this.deviceStates[0] = deviceStates;
     }

     public PresenceInfo(Hashtable in_hash) {
        if (null == in_hash) {
           return;
        }

        // one entry per service; a "prefix::name" key keeps only the name
        int _serviceMapSize = in_hash.size();

        // All three arrays are sized to the key count, and _serviceCount advances once per key
        // even when that key fails to parse, so row i matches the i-th key enumerated. That order
        // is the Hashtable's enumeration order, not insertion order.
        this.services = new String[_serviceMapSize];
        this.deviceNames = new String[_serviceMapSize][];
        this.deviceStates = new int[_serviceMapSize][];

        int _serviceCount = 0;
        String _singleService = null;
        Enumeration _services = in_hash.keys();
        while(_services.hasMoreElements()) {
            try {
                _singleService = (String)_services.nextElement();
                if (null != _singleService) {
                    int _pos = _singleService.indexOf(':');

                    // Only a first colon that is followed by a second one strips a prefix: "x::y"
                    // becomes "y", while "a:b" is kept as it is. A key ending in a single colon
                    // makes charAt throw, which leaves that service name null, but its devices are
                    // still read.
                    if ((_pos != -1)
                        && (_singleService.charAt(_pos+1)==':')) {
                        this.services[_serviceCount] = _singleService.substring(_pos+2);
                    } else {
                        this.services[_serviceCount] = _singleService;
                    }
                }
            } catch( Exception e ) {}

            if (null != _singleService) {

                Hashtable _serviceInfo = null;
                try {
                    _serviceInfo = (Hashtable)in_hash.get(_singleService);

                } catch ( Exception e ) {}

                // A value that is not a Hashtable leaves this row's device arrays null.
                if (null != _serviceInfo) {
                    int _devicesSize = _serviceInfo.size();

                    // A service with no devices gets a single pseudo-device named all in state 1.
                    if (_devicesSize == 0) {
                        this.deviceNames[_serviceCount] = new String[1];
                        this.deviceStates[_serviceCount] = new int[1];
                        
                        this.deviceNames[_serviceCount][0] = "all";
                        this.deviceStates[_serviceCount][0] = 1; // offline
                    } else {

                        this.deviceNames[_serviceCount] = new String[_devicesSize];
                        this.deviceStates[_serviceCount] = new int[_devicesSize];

                        Enumeration _serviceDevices = _serviceInfo.keys();
                        int _serviceDeviceCount = 0;

                        while(_serviceDevices.hasMoreElements()) {
                            String _curDeviceName = null;
                            String _curDeviceState = null;
                            try {
                                _curDeviceName = (String)_serviceDevices.nextElement();
                                this.deviceNames[_serviceCount][_serviceDeviceCount] = _curDeviceName;
                            } catch( Exception e ) {}
                            try {
                                _curDeviceState = (String)_serviceInfo.get(_curDeviceName);

                                // Any other string maps to 1; a null or non-String state throws
                                // before any assignment and leaves the default 0.
                                if (_curDeviceState.equals("online")) {
                                    this.deviceStates[_serviceCount][_serviceDeviceCount] = 4;
                                } else if (_curDeviceState.equals("idle")) {
                                   this.deviceStates[_serviceCount][_serviceDeviceCount] = 3;
                                } else if (_curDeviceState.equals("invisible")) {
                                    this.deviceStates[_serviceCount][_serviceDeviceCount] = 2;
                                } else {
                                   this.deviceStates[_serviceCount][_serviceDeviceCount] = 1;
                                }
                            } catch( Exception e ) {}

                           _serviceDeviceCount++;
                        }
                    }
                }
            }
            _serviceCount++;
        }
    }

    public String[] getServices() {
        return this.services;
    }

    public String[] getDeviceNames(int service) {

        // A negative or too-large index, or an object without services, gives null instead of
        // throwing.
        if (null == this.services || null == this.deviceNames
            || service >= this.deviceNames.length
            || service < 0) {
            return null;
        }
        
        return this.deviceNames[service];
    }

    public int[] getDeviceStates(int service) {

        if (null == this.services || null == this.deviceStates
            || service >= this.deviceStates.length
            || service < 0) {
            return null;
        }
        
        return this.deviceStates[service];
    }

    public Hashtable getTable( ) {

        Hashtable _root = new Hashtable();
        Hashtable _availability = new Hashtable();

        String _deviceType = null;

        // Only a single row with name and state arrays of equal length is converted; otherwise
        // availability stays an empty Hashtable. The services array is not consulted.
        if (null != this.deviceStates && null != this.deviceNames
            && 1 == this.deviceStates.length && 1 == this.deviceNames.length
            && null != this.deviceStates[0] && null != this.deviceNames[0]
            && this.deviceStates[0].length == this.deviceNames[0].length) {

            for(int i=0; i<this.deviceStates[0].length; i++) {
                _deviceType = null;

                // A null device name is sent as mobile. Two devices with the same name, or two
                // null names, collapse into one entry holding the later state.
                if (null != this.deviceNames[0][i]) {
                    _deviceType = this.deviceNames[0][i];
                } else {
                    _deviceType = "mobile";
                }

                switch( this.deviceStates[0][i] ) {
                    case 4:
                        _availability.put(_deviceType, "online");
                        break;
                    case 3:
                        _availability.put(_deviceType, "idle");
                        break;
                    case 2:
                        _availability.put(_deviceType, "invisible");
                        break;
                    // State 0 and any unknown value are reported as offline too. For example,
                    // names {null, "pc"} with states {4, 3} give availability {mobile=online,
                    // pc=idle}.
                    case 1:
                    default:
                        _availability.put(_deviceType, "offline");
                        break;
                }
            }
        }

        _root.put("availability", _availability);

        return _root;
    }

}
