/*
 * Static checks for form input. Each method reads a checkbox, a text field, a string or a data
 * object, shows a toast from PluginLink's string resources when a rule fails, and returns whether
 * the input passed. Every method shows at most one toast per call, because the first failed rule
 * ends the checking. Lengths count every character of the text with no trimming, and most methods
 * check only emptiness and length.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;
import com.unionpay.upomp.lthj.plugin.ui.JniMethod;

import java.util.regex.Pattern;

public class InputValidator
{
  /**
   * Fails with the agreement prompt only when the box is unchecked.
   */
  public static boolean validateAgreement(Context ctx, CheckBox checkBox) {
    if (!checkBox.isChecked()) {
      PluginRequests.showToast(ctx, ctx.getString(PluginLink.getStringupomp_lthj_validateUserConcert_Empty_prompt()));
      return false;
    }
    return true;
  }

  /**
   * The code must be exactly 6 characters: "" gets the empty prompt, "12345" the length prompt.
   */
  public static boolean validateMobileMac(Context ctx, EditText mobileMacEdit) {
    String macText = mobileMacEdit.getText().toString();
    if (TextUtils.isEmpty(macText)) {
      PluginRequests.showToast(ctx, ctx.getString(PluginLink.getStringupomp_lthj_validateMobileMac_Empty_prompt()));
      return false;
    }

    if (macText.length() != 6) {
      PluginRequests.showToast(ctx, ctx.getString(PluginLink.getStringupomp_lthj_validateMobileMac_Length_prompt()));
      return false;
    }

    return true;
  }

  /**
   * Null data returns false with no toast. Otherwise smsCode must be non-empty and exactly 6
   * characters before the native JniMethod.validateSMSCode check, where only a return of 0 passes
   * and any other value shows the mismatch prompt. The empty and length prompts are the same ones
   * validateMobileMac uses.
   */
  public static boolean validateSmsCode(Context paramContext, SmsCodeVerfiyData paramSmsCodeVerfiyData)
  {
    boolean bool = false;
    if (paramSmsCodeVerfiyData != null) {
      String str = paramSmsCodeVerfiyData.smsCode;
      if (TextUtils.isEmpty(str))
        PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateMobileMac_Empty_prompt()));
      else {
        if (str.length() != 6) {
          PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateMobileMac_Length_prompt()));
          return bool;
        }
        if (JniMethod.getJniMethod().validateSMSCode(paramSmsCodeVerfiyData) == 0)
          bool = true;
        else
          PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateMobileMac_Same_prompt()));
      }
    }
    return bool;
  }

  /**
   * Passes only for exactly 11 characters; TextUtils.isEmpty treats null as empty, so null fails
   * with the prompt instead of throwing.
   */
  public static boolean validateMobileNumberString(Context paramContext, String paramString)
  {
    boolean bool = true;
    if ((!TextUtils.isEmpty(paramString)) && (paramString.length() == 11))
      return bool;
    PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateMobileNum_LengthEmpty_prompt()));
    return false;
  }

  /**
   * The first argument must be non-null or equals throws NullPointerException; a null second
   * argument simply fails the match.
   */
  public static boolean validatePasswordsMatch(Context paramContext, String paramString1, String paramString2)
  {
    boolean bool = true;
    if (!paramString1.equals(paramString2)) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validatePassWord_Same_prompt()));
      return false;
    }
    return bool;
  }

  /**
   * Applies the same 11-character rule as validateMobileNumberString to the field's text.
   */
  public static boolean validateMobileNumberInput(Context paramContext, EditText paramEditText)
  {
    boolean bool = true;
    String str = paramEditText.getText().toString();
    if ((!TextUtils.isEmpty(str)) && (str.length() == 11))
      return bool;
    PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateMobileNum_LengthEmpty_prompt()));
    return false;
  }

  /**
   * The length must be 6 to 20 inclusive: 5 or 21 characters get the length prompt, 6 and 20 pass.
   */
  public static boolean validateUserName(Context paramContext, EditText paramEditText)
  {
    boolean bool = false;
    if (TextUtils.isEmpty(paramEditText.getText().toString()))
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateUserName_Empty_prompt()));
    else {
      int i = paramEditText.getText().toString().length();
      if ((i < 6) || (i > 20))
        PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateUserName_Length_prompt()));
      else
        bool = true;
    }

   return bool;
  }

  /**
   * The length must be 6 to 12 inclusive, so 13 characters fail with the length prompt.
   */
  public static boolean validatePassword(Context paramContext, EditText paramEditText)
  {
    boolean bool = false;
    if (TextUtils.isEmpty(paramEditText.getText().toString()))
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validatePassWord_Empty_prompt()));
    else {
      int i = paramEditText.getText().toString().length();
      if ((i < 6) || (i > 12))
        PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validatePassWord_Length_prompt()));
      else {
        bool = true;
      }
    }
    return bool;
  }

  /**
   * Applies the same 6 to 12 rule as validatePassword, with the old-password prompts.
   */
  public static boolean validateOldPassword(Context paramContext, EditText paramEditText)
  {
    boolean bool = false;
    if (TextUtils.isEmpty(paramEditText.getText().toString()))
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateOldPassWord_Empty_prompt()));
    else {
      int i = paramEditText.getText().toString().length();
      if ((i < 6) || (i > 12))
        PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateOldPassWord_Length_prompt()));
      else {
        bool = true;
      }
    }
    return bool;
  }

  /**
   * Applies the same 6 to 12 rule as validatePassword, with the new-password prompts.
   */
  public static boolean validateNewPassword(Context paramContext, EditText paramEditText)
  {
    boolean bool = false;
    if (TextUtils.isEmpty(paramEditText.getText().toString()))
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateNewPassWord_Empty_prompt()));
    else {
      int i = paramEditText.getText().toString().length();
      if ((i < 6) || (i > 12))
        PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateNewPassWord_Length_prompt()));
      else {
        bool = true;
      }
    }
    return bool;
  }

  /**
   * Only emptiness is checked, so any non-empty text passes.
   */
  public static boolean validateImageCode(Context paramContext, EditText paramEditText)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateImageCode_Empty_prompt()));
      bool = false;
    }
    return bool;
  }

  public static boolean validateEmail(Context paramContext, EditText paramEditText)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateEmail_Empty_prompt()));
      bool = false;
    } else {
      // a format mismatch only shows a prompt, the result stays true
      Pattern localPattern = Pattern.compile("([\\w[_-][\\.]]+@+[\\w[_-]]+\\.+[A-Za-z]{2,3})|([\\w[_-][\\.]]+@+[\\w[_-]]+\\.+[\\w[_-]]+\\.+[A-Za-z]{2,3})|([\\w[_-][\\.]]+@+[\\w[_-]]+\\.+[\\w[_-]]+\\.+[\\w[_-]]+\\.+[A-Za-z]{2,3})");
      if (!localPattern.matcher(paramEditText.getText().toString()).matches())
        PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateEmail_Format_prompt()));
    }
    return bool;
  }

  /**
   * Only emptiness is checked here; the 2 to 12 length rule is applied separately by
   * WelcomeWordFocusListener as a field error.
   */
  public static boolean validateWelcomeWord(Context paramContext, EditText paramEditText)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateWelcomeWord_Empty_prompt()));
      bool = false;
    }
    return bool;
  }

  /**
   * Only emptiness is checked.
   */
  public static boolean validateSafeQuestion(Context paramContext, EditText paramEditText)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateSafeQuestion_Empty_prompt()));
      bool = false;
    }
    return bool;
  }

  /**
   * Only emptiness is checked.
   */
  public static boolean validateSafeAnswer(Context paramContext, EditText paramEditText)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateSafeAnswer_Empty_prompt()));
      bool = false;
    }
    return bool;
  }

  /**
   * Only emptiness is checked; any non-empty text passes.
   */
  public static boolean validateExpiryMonth(Context paramContext, EditText paramEditText) {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateExpiryMonth_Empty_prompt()));
      bool = false;
    }
    return bool;
  }

  /**
   * Only emptiness is checked; any non-empty text passes.
   */
  public static boolean validateExpiryYear(Context paramContext, EditText paramEditText) {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateExpiryYear_Empty_prompt()));
      bool = false;
    }
    return bool;
  }

  /**
   * CVN2 must be exactly 3 characters; "12" or "1234" get the format prompt.
   */
  public static boolean validateCvn2(Context paramContext, EditText paramEditText)
  {
    boolean bool = false;
    if (TextUtils.isEmpty(paramEditText.getText().toString()))
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateCVN2_Empty_prompt()));
    else if (paramEditText.getText().toString().length() != 3)
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateCVN2_Format_prompt()));
    else {
      bool = true;
    }
    return bool;
  }

  /**
   * Accepts 19 to 23 characters inclusive; a 16-character entry gets the format prompt.
   */
  public static boolean validatePan(Context paramContext, EditText paramEditText) {
    boolean bool = false;
    if (TextUtils.isEmpty(paramEditText.getText().toString()))
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validatePan_Empty_prompt()));
    else if ((paramEditText.getText().toString().length() < 19) || (paramEditText.getText().toString().length() > 23))
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validatePan_Format_prompt()));
    else {
      bool = true;
    }
    return bool;
  }

  /**
   * Must be exactly 6 characters.
   */
  public static boolean validatePanPassword(Context paramContext, EditText paramEditText) {
    boolean bool = false;
    if (TextUtils.isEmpty(paramEditText.getText().toString()))
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validatePanPassword_Empty_prompt()));
    else if (paramEditText.getText().toString().length() != 6)
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validatePanPassword_Length_prompt()));
    else {
      bool = true;
    }
    return bool;
  }

  /**
   * Only emptiness is checked, unlike the 19 to 23 range in validatePan.
   */
  public static boolean validateCardPan(Context paramContext, EditText paramEditText)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateCardPan_Empty_prompt()));
      bool = false;
    }
    return bool;
  }

  /**
   * Only emptiness is checked, unlike the 6-character rule in validatePanPassword.
   */
  public static boolean validateCardPanPassword(Context paramContext, EditText paramEditText)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(paramEditText.getText().toString())) {
      PluginRequests.showToast(paramContext, paramContext.getString(PluginLink.getStringupomp_lthj_validateCardPanPassword_Empty_prompt()));
      bool = false;
    }
    return bool;
  }
}
