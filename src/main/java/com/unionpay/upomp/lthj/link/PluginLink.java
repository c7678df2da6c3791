/*
 * Maps the plugin's resource names to the int ids in this application's generated R class, so
 * plugin code reaches its layouts, view ids, strings and raw files through plain static calls.
 * Every getter returns one R constant and holds no state, so call order never matters. Each name
 * joins a kind prefix (Layout, Id, String or Raw) to the exact R field name: for example,
 * getLayoutupomp_lthj_account returns R.layout.upomp_lthj_account. A getter and its field must
 * therefore be renamed together, or the build fails.
 */
package com.unionpay.upomp.lthj.link;

import com.draberia.sun.R;

/**
 * 插件的资源: 插件随应用打包, 其资源在应用的R中
 */
public class PluginLink {
	/**
	 * Layout getters return ids for setContentView or LayoutInflater.inflate. The build assigns
	 * resource ids, so they can change between builds and should be fetched here rather than
	 * saved.
	 */
	public static int getLayoutupomp_lthj_account() {
		return R.layout.upomp_lthj_account;
	}

	public static int getLayoutupomp_lthj_bankinfo() {
		return R.layout.upomp_lthj_bankinfo;
	}

	public static int getLayoutupomp_lthj_bankleftsearch() {
		return R.layout.upomp_lthj_bankleftsearch;
	}

	public static int getLayoutupomp_lthj_bankleftsearchresult() {
		return R.layout.upomp_lthj_bankleftsearchresult;
	}

	public static int getLayoutupomp_lthj_bankmanagernew() {
		return R.layout.upomp_lthj_bankmanagernew;
	}

	public static int getLayoutupomp_lthj_bankmanagersearch() {
		return R.layout.upomp_lthj_bankmanagersearch;
	}

	/**
	 * The fail and success results are two separate layouts, and each has its own id.
	 */
	public static int getLayoutupomp_lthj_bind_fail() {
		return R.layout.upomp_lthj_bind_fail;
	}

	public static int getLayoutupomp_lthj_bind_success() {
		return R.layout.upomp_lthj_bind_success;
	}

	public static int getLayoutupomp_lthj_bindbankcard() {
		return R.layout.upomp_lthj_bindbankcard;
	}

	public static int getLayoutupomp_lthj_cardinfo_tip() {
		return R.layout.upomp_lthj_cardinfo_tip;
	}

	/**
	 * progressonebtn and progresstwobtn are distinct layouts; the one and two are part of the
	 * resource names.
	 */
	public static int getLayoutupomp_lthj_common_progressonebtn() {
		return R.layout.upomp_lthj_common_progressonebtn;
	}

	public static int getLayoutupomp_lthj_common_progresstwobtn() {
		return R.layout.upomp_lthj_common_progresstwobtn;
	}

	public static int getLayoutupomp_lthj_dialogtextview() {
		return R.layout.upomp_lthj_dialogtextview;
	}

	/**
	 * Layout ids are plain ints with no order or grouping meaning; two getters never share a value
	 * unless R assigns the same field.
	 */
	public static int getLayoutupomp_lthj_firstsplashland() {
		return R.layout.upomp_lthj_firstsplashland;
	}

	public static int getLayoutupomp_lthj_main() {
		return R.layout.upomp_lthj_main;
	}

	public static int getLayoutupomp_lthj_trade_main() {
		return R.layout.upomp_lthj_trade_main;
	}

	public static int getLayoutupomp_lthj_trade_result() {
		return R.layout.upomp_lthj_trade_result;
	}

	/**
	 * Last of the layout getters; the view id getters follow.
	 */
	public static int getLayoutupomp_lthj_userprotocal() {
		return R.layout.upomp_lthj_userprotocal;
	}

	/**
	 * View id getters are for findViewById, which returns null unless the current view tree holds
	 * a view with that id. Each id therefore resolves only after a layout declaring it has been
	 * inflated.
	 */
	public static int getIdupomp_lthj_backBankInfo() {
		return R.id.upomp_lthj_backBankInfo;
	}

	public static int getIdupomp_lthj_bankListContentTextView() {
		return R.id.upomp_lthj_bankListContentTextView;
	}

	public static int getIdupomp_lthj_bankNewButton() {
		return R.id.upomp_lthj_bankNewButton;
	}

	public static int getIdupomp_lthj_bankNewListView() {
		return R.id.upomp_lthj_bankNewListView;
	}

	public static int getIdupomp_lthj_bindbankcard_back() {
		return R.id.upomp_lthj_bindbankcard_back;
	}

	public static int getIdupomp_lthj_bindbankcard_verify() {
		return R.id.upomp_lthj_bindbankcard_verify;
	}

	/**
	 * The bindcard and bindmobile ids are separate, and each needs its own lookup.
	 */
	public static int getIdupomp_lthj_bindcard_button() {
		return R.id.upomp_lthj_bindcard_button;
	}

	public static int getIdupomp_lthj_bindmobile_button() {
		return R.id.upomp_lthj_bindmobile_button;
	}

	public static int getIdupomp_lthj_button_backlist() {
		return R.id.upomp_lthj_button_backlist;
	}

	public static int getIdupomp_lthj_button_cancel() {
		return R.id.upomp_lthj_button_cancel;
	}

	/**
	 * Ids carry no type, so casting the found view to the wrong widget class fails only at runtime
	 * with a ClassCastException.
	 */
	public static int getIdupomp_lthj_button_common_pay() {
		return R.id.upomp_lthj_button_common_pay;
	}

	public static int getIdupomp_lthj_button_loginin() {
		return R.id.upomp_lthj_button_loginin;
	}

	public static int getIdupomp_lthj_button_leavesearch() {
		return R.id.upomp_lthj_button_leavesearch;
	}

	public static int getIdupomp_lthj_button_ok() {
		return R.id.upomp_lthj_button_ok;
	}

	public static int getIdupomp_lthj_cardRadioGroup() {
		return R.id.upomp_lthj_cardRadioGroup;
	}

	public static int getIdupomp_lthj_cardUseTableRow() {
		return R.id.upomp_lthj_cardUseTableRow;
	}

	/**
	 * Spelled carkUseDateTip in both the getter and the R field, so any rename must change both
	 * together.
	 */
	public static int getIdupomp_lthj_carkUseDateTip() {
		return R.id.upomp_lthj_carkUseDateTip;
	}

	public static int getIdupomp_lthj_changephonenum_button() {
		return R.id.upomp_lthj_changephonenum_button;
	}

	public static int getIdupomp_lthj_clicktoget_textview() {
		return R.id.upomp_lthj_clicktoget_textview;
	}

	/**
	 * The getter and its R field both spell cnv2, while the cvn2Tip and cvn2line getters below
	 * spell cvn2; each getter must match its own field exactly.
	 */
	public static int getIdupomp_lthj_cnv2EditText() {
		return R.id.upomp_lthj_cnv2EditText;
	}

	public static int getIdupomp_lthj_cnv2TableRow() {
		return R.id.upomp_lthj_cnv2TableRow;
	}

	public static int getIdupomp_lthj_commonTip() {
		return R.id.upomp_lthj_commonTip;
	}

	public static int getIdupomp_lthj_create_welcome_word() {
		return R.id.upomp_lthj_create_welcome_word;
	}

	public static int getIdupomp_lthj_creditcardRadio() {
		return R.id.upomp_lthj_creditcardRadio;
	}

	public static int getIdupomp_lthj_cvn2Tip() {
		return R.id.upomp_lthj_cvn2Tip;
	}

	public static int getIdupomp_lthj_cvn2line() {
		return R.id.upomp_lthj_cvn2line;
	}

	public static int getIdupomp_lthj_debitcardRadio() {
		return R.id.upomp_lthj_debitcardRadio;
	}

	/**
	 * This id reaches a view only if the inflated layout declares it; otherwise findViewById gives
	 * null, and using the result throws.
	 */
	public static int getIdupomp_lthj_imgview_checkword() {
		return R.id.upomp_lthj_imgview_checkword;
	}

	public static int getIdupomp_lthj_isdefault_CheckBox() {
		return R.id.upomp_lthj_isdefault_CheckBox;
	}

	public static int getIdupomp_lthj_leavesearchBtn() {
		return R.id.upomp_lthj_leavesearchBtn;
	}

	public static int getIdupomp_lthj_leavesearchResultBtn() {
		return R.id.upomp_lthj_leavesearchResultBtn;
	}

	public static int getIdupomp_lthj_left_linearlayout() {
		return R.id.upomp_lthj_left_linearlayout;
	}

	public static int getIdupomp_lthj_loginName_textview() {
		return R.id.upomp_lthj_loginName_textview;
	}

	public static int getIdupomp_lthj_login_edittext() {
		return R.id.upomp_lthj_login_edittext;
	}

	public static int getIdupomp_lthj_loginpassword_edittext() {
		return R.id.upomp_lthj_loginpassword_edittext;
	}

	/**
	 * Like every id here, this one resolves only in a tree that declares it.
	 */
	public static int getIdupomp_lthj_main_radio() {
		return R.id.upomp_lthj_main_radio;
	}

	public static int getIdupomp_lthj_mainbackbutton() {
		return R.id.upomp_lthj_mainbackbutton;
	}

	public static int getIdupomp_lthj_maintitle() {
		return R.id.upomp_lthj_maintitle;
	}

	public static int getIdupomp_lthj_merchantOrderId() {
		return R.id.upomp_lthj_merchantOrderId;
	}

	public static int getIdupomp_lthj_mobileMacButton() {
		return R.id.upomp_lthj_mobileMacButton;
	}

	public static int getIdupomp_lthj_mobileMacEditText() {
		return R.id.upomp_lthj_mobileMacEditText;
	}

	public static int getIdupomp_lthj_mobileNumEditText() {
		return R.id.upomp_lthj_mobileNumEditText;
	}

	public static int getIdupomp_lthj_modify_safe_setting() {
		return R.id.upomp_lthj_modify_safe_setting;
	}

	public static int getIdupomp_lthj_monthEditText() {
		return R.id.upomp_lthj_monthEditText;
	}

	public static int getIdupomp_lthj_newpassword_edittext() {
		return R.id.upomp_lthj_newpassword_edittext;
	}

	public static int getIdupomp_lthj_newphonemac_edittext() {
		return R.id.upomp_lthj_newphonemac_edittext;
	}

	public static int getIdupomp_lthj_newphonenum_edittext() {
		return R.id.upomp_lthj_newphonenum_edittext;
	}

	public static int getIdupomp_lthj_newwelcome_edittext() {
		return R.id.upomp_lthj_newwelcome_edittext;
	}

	public static int getIdupomp_lthj_orderTime() {
		return R.id.upomp_lthj_orderTime;
	}

	/**
	 * panNumEditText and panPinEditText are two separate ids; fetching one never yields the
	 * other's view.
	 */
	public static int getIdupomp_lthj_panNumEditText() {
		return R.id.upomp_lthj_panNumEditText;
	}

	public static int getIdupomp_lthj_panPinEditText() {
		return R.id.upomp_lthj_panPinEditText;
	}

	public static int getIdupomp_lthj_pan_textview() {
		return R.id.upomp_lthj_pan_textview;
	}

	public static int getIdupomp_lthj_password_edittext() {
		return R.id.upomp_lthj_password_edittext;
	}

	public static int getIdupomp_lthj_password_edittext_rewrite() {
		return R.id.upomp_lthj_password_edittext_rewrite;
	}

	public static int getIdupomp_lthj_pay_money_tv() {
		return R.id.upomp_lthj_pay_money_tv;
	}

	public static int getIdupomp_lthj_payresult() {
		return R.id.upomp_lthj_payresult;
	}

	public static int getIdupomp_lthj_phonenum_textview() {
		return R.id.upomp_lthj_phonenum_textview;
	}

	public static int getIdupomp_lthj_pinTableRow() {
		return R.id.upomp_lthj_pinTableRow;
	}

	public static int getIdupomp_lthj_progress() {
		return R.id.upomp_lthj_progress;
	}

	public static int getIdupomp_lthj_progressMobileMac() {
		return R.id.upomp_lthj_progressMobileMac;
	}

	/**
	 * The three radio_button ids end in 0, 1 and 2 as part of their resource names; nothing here
	 * computes them from an index.
	 */
	public static int getIdupomp_lthj_radio_button0() {
		return R.id.upomp_lthj_radio_button0;
	}

	public static int getIdupomp_lthj_radio_button1() {
		return R.id.upomp_lthj_radio_button1;
	}

	public static int getIdupomp_lthj_radio_button2() {
		return R.id.upomp_lthj_radio_button2;
	}

	public static int getIdupomp_lthj_refreshBtn() {
		return R.id.upomp_lthj_refreshBtn;
	}

	public static int getIdupomp_lthj_removebindBtn() {
		return R.id.upomp_lthj_removebindBtn;
	}

	public static int getIdupomp_lthj_safe_setting_layout() {
		return R.id.upomp_lthj_safe_setting_layout;
	}

	public static int getIdupomp_lthj_secureInfo() {
		return R.id.upomp_lthj_secureInfo;
	}

	public static int getIdupomp_lthj_setthiscarddefaultBtn() {
		return R.id.upomp_lthj_setthiscarddefaultBtn;
	}

	public static int getIdupomp_lthj_spinner_askedittext() {
		return R.id.upomp_lthj_spinner_askedittext;
	}

	public static int getIdupomp_lthj_textView_finddeal() {
		return R.id.upomp_lthj_textView_finddeal;
	}

	/**
	 * textview01 and textview02 are distinct ids, and each is looked up separately.
	 */
	public static int getIdupomp_lthj_textview01() {
		return R.id.upomp_lthj_textview01;
	}

	public static int getIdupomp_lthj_textview02() {
		return R.id.upomp_lthj_textview02;
	}

	public static int getIdupomp_lthj_textview_dialogcontent() {
		return R.id.upomp_lthj_textview_dialogcontent;
	}

	public static int getIdupomp_lthj_textview_dialogtitle() {
		return R.id.upomp_lthj_textview_dialogtitle;
	}

	public static int getIdupomp_lthj_textview_pro() {
		return R.id.upomp_lthj_textview_pro;
	}

	public static int getIdupomp_lthj_welcome_word_edittext() {
		return R.id.upomp_lthj_welcome_word_edittext;
	}

	/**
	 * Last of the view id getters; the string getters follow.
	 */
	public static int getIdupomp_lthj_yearEditText() {
		return R.id.upomp_lthj_yearEditText;
	}

	/**
	 * String getters return resource ids, not text; pass them to Context.getString or to a setText
	 * overload that takes an int, since concatenating one would show the number.
	 */
	public static int getStringupomp_lthj_BindPanGetmost_prompt() {
		return R.string.upomp_lthj_BindPanGetmost_prompt;
	}

	public static int getStringupomp_lthj_action_cmd_Empty_prompt() {
		return R.string.upomp_lthj_action_cmd_Empty_prompt;
	}

	public static int getStringupomp_lthj_action_cmd_Same_prompt() {
		return R.string.upomp_lthj_action_cmd_Same_prompt;
	}

	public static int getStringupomp_lthj_addpanlose() {
		return R.string.upomp_lthj_addpanlose;
	}

	public static int getStringupomp_lthj_addpansuccess() {
		return R.string.upomp_lthj_addpansuccess;
	}

	public static int getStringupomp_lthj_after_getmobilemacAgain() {
		return R.string.upomp_lthj_after_getmobilemacAgain;
	}

	/**
	 * Context.getString throws Resources.NotFoundException for an id that the current resources
	 * lack, so these ids must come from this build's R.
	 */
	public static int getStringupomp_lthj_app_quitNotice_msg() {
		return R.string.upomp_lthj_app_quitNotice_msg;
	}

	public static int getStringupomp_lthj_balance_is() {
		return R.string.upomp_lthj_balance_is;
	}

	public static int getStringupomp_lthj_balance_query_lose() {
		return R.string.upomp_lthj_balance_query_lose;
	}

	public static int getStringupomp_lthj_balance_query_success() {
		return R.string.upomp_lthj_balance_query_success;
	}

	public static int getStringupomp_lthj_bankCardUsefulDate() {
		return R.string.upomp_lthj_bankCardUsefulDate;
	}

	public static int getStringupomp_lthj_bankcardnum() {
		return R.string.upomp_lthj_bankcardnum;
	}

	public static int getStringupomp_lthj_bankcardpassword() {
		return R.string.upomp_lthj_bankcardpassword;
	}

	public static int getStringupomp_lthj_bindMobileNum_lengthempty() {
		return R.string.upomp_lthj_bindMobileNum_lengthempty;
	}

	public static int getStringupomp_lthj_bindbankcard() {
		return R.string.upomp_lthj_bindbankcard;
	}

	public static int getStringupomp_lthj_bindcard_now() {
		return R.string.upomp_lthj_bindcard_now;
	}

	public static int getStringupomp_lthj_click_getmobilemac() {
		return R.string.upomp_lthj_click_getmobilemac;
	}

	public static int getStringupomp_lthj_click_to_get() {
		return R.string.upomp_lthj_click_to_get;
	}

	public static int getStringupomp_lthj_close() {
		return R.string.upomp_lthj_close;
	}

	public static int getStringupomp_lthj_close_safe_setting() {
		return R.string.upomp_lthj_close_safe_setting;
	}

	/**
	 * Spelled cnv2 here as in the R field; the cvn2 string getters further down are separate
	 * resources.
	 */
	public static int getStringupomp_lthj_cnv2() {
		return R.string.upomp_lthj_cnv2;
	}

	public static int getStringupomp_lthj_creditcard() {
		return R.string.upomp_lthj_creditcard;
	}

	public static int getStringupomp_lthj_debitcard() {
		return R.string.upomp_lthj_debitcard;
	}

	public static int getStringupomp_lthj_defaultPan() {
		return R.string.upomp_lthj_defaultPan;
	}

	public static int getStringupomp_lthj_defaultcardchange() {
		return R.string.upomp_lthj_defaultcardchange;
	}

	public static int getStringupomp_lthj_find() {
		return R.string.upomp_lthj_find;
	}

	public static int getStringupomp_lthj_have_no_initfile() {
		return R.string.upomp_lthj_have_no_initfile;
	}

	public static int getStringupomp_lthj_leavesearch() {
		return R.string.upomp_lthj_leavesearch;
	}

	public static int getStringupomp_lthj_login_prompt() {
		return R.string.upomp_lthj_login_prompt;
	}

	public static int getStringupomp_lthj_main_accountManage() {
		return R.string.upomp_lthj_main_accountManage;
	}

	public static int getStringupomp_lthj_main_bankManage() {
		return R.string.upomp_lthj_main_bankManage;
	}

	public static int getStringupomp_lthj_main_tradeManage() {
		return R.string.upomp_lthj_main_tradeManage;
	}

	public static int getStringupomp_lthj_merchantId_Empty_prompt() {
		return R.string.upomp_lthj_merchantId_Empty_prompt;
	}

	public static int getStringupomp_lthj_merchantOrderId_Empty_prompt() {
		return R.string.upomp_lthj_merchantOrderId_Empty_prompt;
	}

	public static int getStringupomp_lthj_merchantOrderTime_Empty_prompt() {
		return R.string.upomp_lthj_merchantOrderTime_Empty_prompt;
	}

	public static int getStringupomp_lthj_merchantXml_Format_prompt() {
		return R.string.upomp_lthj_merchantXml_Format_prompt;
	}

	/**
	 * Any of these prompt ids can be shown through Toast.makeText, which also accepts a resource
	 * id directly.
	 */
	public static int getStringupomp_lthj_message_checknum() {
		return R.string.upomp_lthj_message_checknum;
	}

	public static int getStringupomp_lthj_mobileMacError_Length_prompt() {
		return R.string.upomp_lthj_mobileMacError_Length_prompt;
	}

	public static int getStringupomp_lthj_modify_safe_setting() {
		return R.string.upomp_lthj_modify_safe_setting;
	}

	public static int getStringupomp_lthj_oldpan_is() {
		return R.string.upomp_lthj_oldpan_is;
	}

	public static int getStringupomp_lthj_pan_isdefault() {
		return R.string.upomp_lthj_pan_isdefault;
	}

	public static int getStringupomp_lthj_pan_type_same() {
		return R.string.upomp_lthj_pan_type_same;
	}

	public static int getStringupomp_lthj_pay() {
		return R.string.upomp_lthj_pay;
	}

	public static int getStringupomp_lthj_paylose() {
		return R.string.upomp_lthj_paylose;
	}

	public static int getStringupomp_lthj_paysuccess() {
		return R.string.upomp_lthj_paysuccess;
	}

	/**
	 * Getter order in this class has no effect; each method stands alone.
	 */
	public static int getStringupomp_lthj_loginsuccess() {
		return R.string.upomp_lthj_loginsuccess;
	}

	public static int getStringupomp_lthj_phone_num() {
		return R.string.upomp_lthj_phone_num;
	}

	public static int getStringupomp_lthj_prompt_message() {
		return R.string.upomp_lthj_prompt_message;
	}

	public static int getStringupomp_lthj_prompt_message_title() {
		return R.string.upomp_lthj_prompt_message_title;
	}

	public static int getStringupomp_lthj_removeBindPan() {
		return R.string.upomp_lthj_removeBindPan;
	}

	public static int getStringupomp_lthj_removePan_lose() {
		return R.string.upomp_lthj_removePan_lose;
	}

	public static int getStringupomp_lthj_removePan_success() {
		return R.string.upomp_lthj_removePan_success;
	}

	public static int getStringupomp_lthj_removebind() {
		return R.string.upomp_lthj_removebind;
	}

	public static int getStringupomp_lthj_safe_ask() {
		return R.string.upomp_lthj_safe_ask;
	}

	public static int getStringupomp_lthj_sendMessageLose() {
		return R.string.upomp_lthj_sendMessageLose;
	}

	public static int getStringupomp_lthj_sendMessageSuccess() {
		return R.string.upomp_lthj_sendMessageSuccess;
	}

	public static int getStringupomp_lthj_server_respond_error() {
		return R.string.upomp_lthj_server_respond_error;
	}

	/**
	 * setDefaultPan_success and setDefaultPan_lose are two separate strings, as are the many
	 * success and lose pairs in this group.
	 */
	public static int getStringupomp_lthj_setDefaultPan_success() {
		return R.string.upomp_lthj_setDefaultPan_success;
	}

	public static int getStringupomp_lthj_setDefaultPan_lose() {
		return R.string.upomp_lthj_setDefaultPan_lose;
	}

	public static int getStringupomp_lthj_setdefaultpan() {
		return R.string.upomp_lthj_setdefaultpan;
	}

	public static int getStringupomp_lthj_str_no() {
		return R.string.upomp_lthj_str_no;
	}

	public static int getStringupomp_lthj_str_ok() {
		return R.string.upomp_lthj_str_ok;
	}

	public static int getStringupomp_lthj_trade2_prompt() {
		return R.string.upomp_lthj_trade2_prompt;
	}

	public static int getStringupomp_lthj_trade_prompt() {
		return R.string.upomp_lthj_trade_prompt;
	}

	/**
	 * The validate getters return prompt text ids only; no checking happens in this class.
	 */
	public static int getStringupomp_lthj_validateCVN2_Empty_prompt() {
		return R.string.upomp_lthj_validateCVN2_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateCVN2_Format_prompt() {
		return R.string.upomp_lthj_validateCVN2_Format_prompt;
	}

	public static int getStringupomp_lthj_validateCardPanPassword_Empty_prompt() {
		return R.string.upomp_lthj_validateCardPanPassword_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateCardPan_Empty_prompt() {
		return R.string.upomp_lthj_validateCardPan_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateChars_Format_prompt() {
		return R.string.upomp_lthj_validateChars_Format_prompt;
	}

	public static int getStringupomp_lthj_validateChars_Format_prompt2() {
		return R.string.upomp_lthj_validateChars_Format_prompt2;
	}

	public static int getStringupomp_lthj_validateEmail_Empty_prompt() {
		return R.string.upomp_lthj_validateEmail_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateEmail_Format_prompt() {
		return R.string.upomp_lthj_validateEmail_Format_prompt;
	}

	public static int getStringupomp_lthj_validateExpiryMonth_Empty_prompt() {
		return R.string.upomp_lthj_validateExpiryMonth_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateExpiryYear_Empty_prompt() {
		return R.string.upomp_lthj_validateExpiryYear_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateImageCode_Empty_prompt() {
		return R.string.upomp_lthj_validateImageCode_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateMobileMac_Empty_prompt() {
		return R.string.upomp_lthj_validateMobileMac_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateMobileMac_Length_prompt() {
		return R.string.upomp_lthj_validateMobileMac_Length_prompt;
	}

	public static int getStringupomp_lthj_validateMobileMac_Same_prompt() {
		return R.string.upomp_lthj_validateMobileMac_Same_prompt;
	}

	/**
	 * LengthEmpty is one resource name, not two separate checks.
	 */
	public static int getStringupomp_lthj_validateMobileNum_LengthEmpty_prompt() {
		return R.string.upomp_lthj_validateMobileNum_LengthEmpty_prompt;
	}

	public static int getStringupomp_lthj_validateNewPassWord_Empty_prompt() {
		return R.string.upomp_lthj_validateNewPassWord_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateNewPassWord_Length_prompt() {
		return R.string.upomp_lthj_validateNewPassWord_Length_prompt;
	}

	public static int getStringupomp_lthj_validateNewPassword_Same_prompt() {
		return R.string.upomp_lthj_validateNewPassword_Same_prompt;
	}

	public static int getStringupomp_lthj_validateNum_Length_prompt() {
		return R.string.upomp_lthj_validateNum_Length_prompt;
	}

	public static int getStringupomp_lthj_validateOldPassWord_Empty_prompt() {
		return R.string.upomp_lthj_validateOldPassWord_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateOldPassWord_Length_prompt() {
		return R.string.upomp_lthj_validateOldPassWord_Length_prompt;
	}

	public static int getStringupomp_lthj_validatePanPassword_Empty_prompt() {
		return R.string.upomp_lthj_validatePanPassword_Empty_prompt;
	}

	public static int getStringupomp_lthj_validatePanPassword_Length_prompt() {
		return R.string.upomp_lthj_validatePanPassword_Length_prompt;
	}

	public static int getStringupomp_lthj_validatePan_Empty_prompt() {
		return R.string.upomp_lthj_validatePan_Empty_prompt;
	}

	public static int getStringupomp_lthj_validatePan_Format_prompt() {
		return R.string.upomp_lthj_validatePan_Format_prompt;
	}

	public static int getStringupomp_lthj_validatePassWord_Empty_prompt() {
		return R.string.upomp_lthj_validatePassWord_Empty_prompt;
	}

	public static int getStringupomp_lthj_validatePassWord_Length_prompt() {
		return R.string.upomp_lthj_validatePassWord_Length_prompt;
	}

	public static int getStringupomp_lthj_validatePassWord_Same_prompt() {
		return R.string.upomp_lthj_validatePassWord_Same_prompt;
	}

	/**
	 * Like every string getter, this one has no side effects and returns the same constant each
	 * time.
	 */
	public static int getStringupomp_lthj_validatePassword_complex_prompt() {
		return R.string.upomp_lthj_validatePassword_complex_prompt;
	}

	public static int getStringupomp_lthj_validateSafeAnswer_Empty_prompt() {
		return R.string.upomp_lthj_validateSafeAnswer_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateSafeQuestion_Empty_prompt() {
		return R.string.upomp_lthj_validateSafeQuestion_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateUserConcert_Empty_prompt() {
		return R.string.upomp_lthj_validateUserConcert_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateUserName_Empty_prompt() {
		return R.string.upomp_lthj_validateUserName_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateUserName_Length_prompt() {
		return R.string.upomp_lthj_validateUserName_Length_prompt;
	}

	public static int getStringupomp_lthj_validateWelcomeWord_Empty_prompt() {
		return R.string.upomp_lthj_validateWelcomeWord_Empty_prompt;
	}

	public static int getStringupomp_lthj_verify() {
		return R.string.upomp_lthj_verify;
	}

	/**
	 * Last of the string getters; the raw file getters follow.
	 */
	public static int getStringupomp_lthj_welcome_wordError_Length_prompt() {
		return R.string.upomp_lthj_welcome_wordError_Length_prompt;
	}

	/**
	 * Raw getters return ids of files under res/raw. Resources.openRawResource opens these as
	 * InputStreams that the caller must close.
	 */
	public static int getRawupomp_lthj_config() {
		return R.raw.upomp_lthj_config;
	}

	/**
	 * The stream's content is read as stored, with no localization or processing by this class.
	 */
	public static int getRawupomp_lthj_register_protocol() {
		return R.raw.upomp_lthj_register_protocol;
	}
}
