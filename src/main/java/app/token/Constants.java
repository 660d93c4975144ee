/*
 * Holds mutable static settings; TokenRegistrationTask copies gcmUrl when constructed and sends
 * appId as a form field.
 */
package app.token;

public class Constants {

    public static String gcmUrl = "https://push-service.example/register";

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Developer";

    /**
     * Sent as text, so 0 goes out as "0".
     */
    public static int appId = 0;

    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.example.editor";

    public static String appTitle = "Magic Video Maker";

    public static String blogUrl = "https://developer-blog.example/";

}
