/*
 * Stand-in for the fastdex build tool's runtime marker class (not served by a registry): the app's
 * classes only name its field so that they refer to this class; nothing else happens.
 */
package fastdex.runtime.antilazyload;

public class AntilazyLoad {
    public static String str = "fastdex.runtime.antilazyload.AntilazyLoad";
}
