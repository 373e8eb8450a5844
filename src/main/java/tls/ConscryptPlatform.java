/*
 * Answers two Conscrypt questions. Support is read from a flag held by ConscryptSupport. The
 * version check compares the library's reported version on major, then minor, then patch.
 */
package tls;

import org.conscrypt.Conscrypt;

public abstract class ConscryptPlatform {
    public static boolean isConscryptSupported() {
        return ConscryptSupport.isSupported;
    }

    // True when the Conscrypt version is 2.1.0 or newer
    public static final boolean isConscryptAtLeastPatch() {
       
            Conscrypt.Version conscryptVersion = Conscrypt.version();
            // For example, 2.0.5 fails at the minor check, 2.1.0 passes because patch 0 is not
            // below 0, and 3.0.0 passes on the major number alone.
            if (conscryptVersion.major() == 2) {
                if(conscryptVersion.minor() == 1)
                    {
                        if (conscryptVersion.patch() < 0) {
                            return false;
                        }else{
                            return  true;
                        }
                    }
                if(conscryptVersion.minor() > 1){
                    return  true;
                }else{
                    return false;
                }
            }
        if(conscryptVersion.major() > 2){
            return true;
        }else{
            return  false;
        }

    }
}
