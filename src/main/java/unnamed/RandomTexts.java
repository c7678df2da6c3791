package unnamed;

public class RandomTexts {
	public static String LOG_TAG = "upomp_lthj";
}
