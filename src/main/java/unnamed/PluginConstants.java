/*
 * Holds shared static settings: an SDK version, the configuration file name, two APN names, an
 * application name, a log tag, gateway and validate-code URLs, ten quote strings and a phone
 * prefix table. validateCodeUrl ends in sessionID=, so a session identifier is meant to be
 * appended to it.
 */
package unnamed;

/**
 * phonePrefixTable rows are pairs of a three-digit number prefix and a label. Rows sharing a label
 * sit together, and each prefix appears in only one row, so a lookup by the first three digits
 * finds at most one label.
 */
public class PluginConstants {

    // SDK\u7248\u672C\u53F7
    public static String sdkVersion = "01-02-1.0.0";

    // \u914D\u7F6E\u6587\u4EF6\u540D\u79F0
    public static String configFileName = "upomp_lthj_config.xml";

    // WAP APN
    public static String apnWap = "ctwap";

    // NET APN
    public static String apnNet = "ctnet";

    // \u8BD7\u53E5\u5217\u8868
    public static final String[] quotes = {
            "\u7A97\u524D\u660E\u6708\u5149",
            "\u6625\u7720\u4E0D\u89C9\u6653",
            "\u9504\u79BE\u65E5\u5F53\u5348",
            "\u660E\u6708\u51E0\u65F6\u6709",
            "\u4E00\u7247\u51B0\u5FC3\u5728\u7389\u58F6",
            "\u671D\u8F9E\u767D\u5E1D\u5F69\u4E91\u95F4",
            " \u67F3\u6697\u82B1\u660E\u53C8\u4E00\u6751",
            "\u70DF\u7B3C\u5BD2\u6C34\u6708\u7B3C\u6C99",
            "\u5173\u5173\u96CE\u9E20",
            "\u79BB\u79BB\u539F\u4E0A\u8349" };

    // \u624B\u673A\u53F7\u6BB5\u8868
    public static final String[][] phonePrefixTable = {
            // \u4E2D\u56FD\u79FB\u52A82G
            { "134", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "135", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "136", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "137", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "138", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "139", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "150", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "151", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "152", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "157", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "158", "\u4E2D\u56FD\u79FB\u52A82G" },
            { "159", "\u4E2D\u56FD\u79FB\u52A82G" },
            // \u4E2D\u56FD\u79FB\u52A83G
            { "182", "\u4E2D\u56FD\u79FB\u52A83G" },
            { "187", "\u4E2D\u56FD\u79FB\u52A83G" },
            { "188", "\u4E2D\u56FD\u79FB\u52A83G" },
            // \u4E2D\u56FD\u8054\u90012G
            { "130", "\u4E2D\u56FD\u8054\u90012G" },
            { "131", "\u4E2D\u56FD\u8054\u90012G" },
            { "132", "\u4E2D\u56FD\u8054\u90012G" },
            { "155", "\u4E2D\u56FD\u8054\u90012G" },
            { "156", "\u4E2D\u56FD\u8054\u90012G" },
            // \u4E2D\u56FD\u8054\u90013G
            { "185", "\u4E2D\u56FD\u8054\u90013G" },
            { "186", "\u4E2D\u56FD\u8054\u90013G" },
            // \u4E2D\u56FD\u7535\u4FE12G
            { "133", "\u4E2D\u56FD\u7535\u4FE12G" },
            { "153", "\u4E2D\u56FD\u7535\u4FE12G" },
            // \u4E2D\u56FD\u7535\u4FE13G
            { "180", "\u4E2D\u56FD\u7535\u4FE13G" },
            { "189", "\u4E2D\u56FD\u7535\u4FE13G" } };

    /**
     * Every String here is static but not final, so any code can reassign it at run time; the two
     * arrays are final references whose elements can still be changed.
     */
    public static String appName = "PayPlug";
    /**
     * LOG_TAG is likewise reassignable, so changing it alters the value for every later reader.
     */
    public static String LOG_TAG = "upomp_lthj";
    // \u7F51\u5173URL
    public static String gatewayUrl = "http://gateway.example/qzjy/GateWay/deal.action";
    // \u56FE\u7247\u9A8C\u8BC1\u7801URL (\u540E\u63A5\u4F1A\u8BDD\u53F7)
    public static String validateCodeUrl = "http://gateway.example/qzjy/GateWay/validateCode.action?sessionID=";
}
