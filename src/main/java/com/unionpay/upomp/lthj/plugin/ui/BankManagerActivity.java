/*
 * Runs the payment plugin's bank card management inside one activity, swapping whole layouts with
 * setContentView between the card list, a card's detail screen, the bind-new-card form, and the
 * balance query and result screens. Clicks in onClick and onItemClick build request models from
 * the card list in vector and from UserSession. They send each request through NetMediator with
 * this activity as listener, and responseCallBack dispatches every answer by actionCode to redraw
 * the matching screen. ShowBankManage must build the list screen before a list answer arrives,
 * because that answer writes into its ListView and adapter. selectedIndex, defaultId, cardTitle
 * and cardTail carry the chosen card between screens and dialogs.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.model.HeadData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.BindPanRequest;
import unnamed.BaseDataModel;
import unnamed.EditTextFocusListener;
import unnamed.DefaultPanSetRequest;
import unnamed.UserSession;
import unnamed.CardNumberTextWatcher;
import unnamed.ByteData;
import unnamed.BankCardInfo;
import unnamed.DefaultChangeNoListener;
import unnamed.DefaultChangeYesListener;
import unnamed.RemoveBindNoListener;
import unnamed.BalanceQueryRequest;
import unnamed.RemoveBindYesListener;
import unnamed.BankMobileMacFocusListener;
import unnamed.DefaultCardOkListener;
import unnamed.MobileMacClickListener;
import unnamed.RemovePanCancelListener;
import unnamed.RemovePanOkListener;
import unnamed.PinTag;
import unnamed.PluginConstants;
import unnamed.BankManagerClickListener;
import unnamed.BankCountdownTask;
import unnamed.BankCountdownHandler;
import unnamed.DeleteBankCardModel;
import unnamed.BankDialogConfirmListener;
import unnamed.DialogDismissListener;
import unnamed.BankManagerCancelListener;
import unnamed.TradeTabSwitchListener;
import unnamed.BankDialogDismissListener;
import unnamed.InputValidator;
import unnamed.ExpiryDateTouchListener;
import unnamed.PluginRequests;
import unnamed.SendMessageResponse;

/**
 * Acts as its own click, list-item, radio-group and network-response listener, so every button
 * wired with setOnClickListener(this) ends up in onClick and is told apart there by view id.
 */
public class BankManagerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, UIResponseListener {
    /**
     * Set in onCreate to the most recently created activity of this class, so static code can
     * reach the running screen without being handed a reference.
     */
    public static BankManagerActivity instance;
    /**
     * Index into vector of the card shown on the detail and balance screens; set in onItemClick
     * and read by SetDefault, DeletePan, ShowLeftSearch and the balance request. Because the list
     * answer adds one row to al per vector entry in the same order, a row position is also a
     * vector index.
     */
    private int selectedIndex;// 当前点击的卡
    private Vector vector_show;
    /**
     * Bound cards as GetBundleBankCardList entries, rebuilt on every list answer (action 8207).
     * clearView never touches it, so it survives screen changes; it is null before the first list
     * answer and after a failed one, and the getters below return null in that case.
     */
    private Vector vector;
    private Vector vector_cache;
    private Vector vector_info = new Vector();
    /**
     * Mode given to setBindBankView and its only writer; a successful bind answer checks for 1 to
     * show a two-button prompt instead of the bind-success screen. The new-card button in this
     * class passes 0.
     */
    private byte bindMode;// 绑定银行模式
    private RadioGroup cardRadioGroup;
    private EditText panNumEdit;
    private EditText pinEdit;
    private EditText mobileNumEdit;
    private EditText mobileMacEdit;
    private Button mobileMacButton;
    private ImageButton useDateTipButton;
    private EditText monthEdit;
    private EditText yearEdit;
    private ImageButton cvn2TipButton;
    private EditText cvn2Edit;
    private CheckBox isDefaultCheck;
    private TableRow pinRow;
    private View cvn2Line;
    private TableRow cardUseRow;
    private TableRow cvn2Row;

    /**
     * Rows for MyAdapter, one HashMap per card with the keys bankmessage and isDefault; created in
     * ShowBankManage and filled by the list answer in vector order.
     */
    ArrayList al;
    ListView lv;
    /**
     * Adapter over al; ShowBankManage makes a new one each time because clearView drops the old
     * reference.
     */
    MyAdapter ta;
    SimpleAdapter sa;
    AlertDialog dialog;

    private ProgressBar progressBar;
    /**
     * Index in vector of the default card, found by the list answer; it stays 0 when no card has
     * isDefault 1, and the set-default dialogs use it to name the current default card.
     */
    private int defaultId = 0;// 原默认卡
    /**
     * Static accessors expose private fields to code outside this class that holds a reference to
     * the activity. mobileMacEdit is not reset by clearView, so this returns the last bind form's
     * field even after another screen is shown.
     */
    public static EditText getMobileMacEdit(BankManagerActivity bankManagerActivity) {
        return bankManagerActivity.mobileMacEdit;
    }

    /**
     * Returns null after clearView until setBindBankView looks the field up again.
     */
    public static EditText getMobileNumEdit(BankManagerActivity bankManagerActivity) {
        return bankManagerActivity.mobileNumEdit;
    }

    /**
     * Maps the panType of the card at index to a display label through cardType; returns null when
     * no list is loaded, and an index past the end throws from Vector.elementAt.
     */
    private String getCardType(int index) {

        if ((vector != null) && !vector.isEmpty()) {
            String s = ((GetBundleBankCardList) vector.elementAt(index)).panType;
            return cardType(s);
        } else
            return null;

    }

    /**
     * Same null rule as getCardType; returns the bank name exactly as received in the list answer.
     */
    private String getBankName(int index) {

        if ((vector != null) && !vector.isEmpty())
            return ((GetBundleBankCardList) vector.elementAt(index)).panBank;
        else
            return null;

    }

    /**
     * Returns the card's isDefault text; callers parse it with Integer.parseInt and treat 1 as the
     * default card, so a null or non-numeric value throws there.
     */
    private String getDefaultOrNo(int index) {

        if ((vector != null) && !vector.isEmpty())
            return ((GetBundleBankCardList) vector.elementAt(index)).isDefault;
        else
            return null;

    }

    /**
     * Turns a panType code into display text: "00" gives the debit card label, "01" the credit
     * card label, "02" comes back unchanged, and any other code gives the pan_type_same resource
     * string. The argument must not be null, because compareTo is called on it.
     */
    private String cardType(String string) {

        if (string.compareTo("00") == 0) {
            return "借记卡";
        } else if (string.compareTo("01") == 0) {
            return "信用卡";
        } else if (string.compareTo("02") == 0) {
            return "02";
        } else
            return getString(PluginLink.getStringupomp_lthj_pan_type_same());
    }

    /**
     * 当前银行卡标题
     */
    String cardTitle;
    /**
     * 当前银行卡尾号
     */
    String cardTail;
    /**
     * Builds the card list screen and asks the server for the card list; the list stays empty
     * until responseCallBack handles the 8207 answer. clearView runs first so the previous
     * screen's fields are released, and al is created before MyAdapter because the adapter reads
     * al on every call.
     */
    private void ShowBankManage() {
        clearView();
        al = new ArrayList();
        setContentView(PluginLink.getLayoutupomp_lthj_bankmanagernew());
        ta = new MyAdapter(this);
        // newBankButton is kept in a field because the list answer shows or hides it against the
        // configured bind limit.
        newBankButton = (Button) findViewById(PluginLink.getIdupomp_lthj_bankNewButton());
        newBankButton.setOnClickListener(this);

        refreshButton = (Button) findViewById(PluginLink.getIdupomp_lthj_refreshBtn());
        refreshButton.setOnClickListener(this);

        lv = (ListView) findViewById(PluginLink.getIdupomp_lthj_bankNewListView());
        lv.setAdapter(ta);
        lv.setOnItemClickListener(this);
        lv.setOnItemSelectedListener(this);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Row 0 is checked here before any rows exist; the list answer sets the same state again
        // after filling the rows.
        lv.setItemChecked(0, true);

        IndexActivity.instance.maintitle.setText(getString(PluginLink.getStringupomp_lthj_main_bankManage()));
        try {
            // Exceptions from building or sending the request are printed and dropped, which
            // leaves the empty list on screen with no message.
            NetMediator.getNetMediator().request(
                    PluginRequests.buildBankListRequest(UserSession.getInstance().loginName.toString()), this, true,
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the balance result screen; string1 is the outcome line and string2 the balance or
     * error text built by the 8213 answer. Its button leads back to the balance query screen for
     * the same selectedIndex.
     */
    private void ShowLeftSearch_result(String string1, String string2) {
        clearView();
        setContentView(PluginLink.getLayoutupomp_lthj_bankleftsearchresult());
        ((TextView) findViewById(PluginLink.getIdupomp_lthj_textview01())).setText(string1);
        ((TextView) findViewById(PluginLink.getIdupomp_lthj_textview02())).setText(string2);
        ((Button) findViewById(PluginLink.getIdupomp_lthj_leavesearchResultBtn()))
                .setOnClickListener(this);

    }

    /**
     * Builds the balance query screen for the card at selectedIndex, so vector must already hold
     * that index. The PIN field is set up the same way as the bind form's debit PIN field, with a
     * tag that refers to the card number.
     */
    private void ShowLeftSearch() {
        clearView();
        setContentView(PluginLink.getLayoutupomp_lthj_bankleftsearch());
        tv_pan = (TextView) findViewById(PluginLink.getIdupomp_lthj_pan_textview());

        GetBundleBankCardList getbundlebankcardlist = (GetBundleBankCardList) vector.get(selectedIndex);
        // The card number shown is formatted by PluginRequests.formatPan from the stored pan.
        tv_pan.setText(PluginRequests.formatPan(getbundlebankcardlist.pan));

        leaveSearchButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_leavesearch());
        leaveSearchButton.setOnClickListener(this);

        backBankInfoButton = (Button) findViewById(PluginLink.getIdupomp_lthj_backBankInfo());
        backBankInfoButton.setOnClickListener(this);

        pinEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panPinEditText());

        PinTag pintag = new PinTag();

        // PinTag takes the card number as an EditText, so an EditText that is never placed in any
        // layout is filled with the selected card's number and used as that reference.
        EditText edit = new EditText(this);
        edit.setText(getbundlebankcardlist.pan);
        pintag.panEdit = edit;
        pintag.promptId = PluginLink.getStringupomp_lthj_bankcardpassword();
        pinEdit.setTag(pintag);
        pinEdit.setBackgroundDrawable(null);
        // Mode 0 is the same mode the bind form's debit PIN field uses; one listener instance
        // handles both touch and focus changes.
        EditTextFocusListener editTextFocusListener = new EditTextFocusListener(0);
        pinEdit.setOnTouchListener(editTextFocusListener);
        pinEdit.setOnFocusChangeListener(editTextFocusListener);

        IndexActivity.instance.maintitle
                .setText(getString(PluginLink.getStringupomp_lthj_main_bankManage()));
    }

    public static ProgressBar getProgressBar(BankManagerActivity bankManagerActivity) {
        return bankManagerActivity.progressBar;
    }

    /**
     * Full card number at index, or null with no list loaded; callers take the last four
     * characters with length() - 4, which throws for a number shorter than four characters.
     */
    private String panNumber(int index) {

        if ((vector != null) && !vector.isEmpty())
            return ((GetBundleBankCardList) vector.elementAt(index)).pan;
        else
            return null;

    }

    /**
     * Sends a DefaultPanSet request with action 8204 for the card at selectedIndex, identified by
     * its bindId, panType and pan together with the session's login name and mobile number. The
     * 8204 branch of responseCallBack only reports the result and does not reload the list.
     */
    private void SetDefault() {
        GetBundleBankCardList getbundlebankcardlist = (GetBundleBankCardList) vector.get(selectedIndex);
        DefaultPanSetRequest defaultpanset = new DefaultPanSetRequest(8204);
        defaultpanset.setHeadData(HeadData.createHeadData("DefaultPanSet.Req", this));
        defaultpanset.setLoginName(UserSession.getInstance().loginName.toString());
        defaultpanset.setMobileNumber(UserSession.getInstance().mobileNumber.toString());
        defaultpanset.setBindId(getbundlebankcardlist.bindId);
        defaultpanset.setPanType(getbundlebankcardlist.panType);
        defaultpanset.setPan(getbundlebankcardlist.pan);
        try {
            NetMediator.getNetMediator().request(defaultpanset, this, true, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return;
    }

    /**
     * Sends a PanDelete request with action 8206 for the card at selectedIndex; isDefault is
     * always sent as "0" whatever the card's own flag is. A success answer sets cardListChanged in
     * the session.
     */
    private void DeletePan() {
        GetBundleBankCardList getbundlebankcardlist = (GetBundleBankCardList) vector.get(selectedIndex);
        DeleteBankCardModel deletebankcardmodel = new DeleteBankCardModel(8206);
        deletebankcardmodel.setHeadData(HeadData.createHeadData("PanDelete.Req", this));
        deletebankcardmodel.setLoginName(UserSession.getInstance().loginName.toString());
        deletebankcardmodel.setMobileNumber(UserSession.getInstance().mobileNumber.toString());
        deletebankcardmodel.setPan(getbundlebankcardlist.pan);
        deletebankcardmodel.setBindId(getbundlebankcardlist.bindId);
        deletebankcardmodel.setIsDefault("0");
        try {
            NetMediator.getNetMediator().request(deletebankcardmodel, this, true, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Static entry points to the private request methods for code outside this class that holds
     * the activity; both act on the current selectedIndex, so the detail screen must have set it
     * first.
     */
    public static void triggerSetDefault(BankManagerActivity bankManagerActivity) {
        bankManagerActivity.SetDefault();
    }

    public static void triggerDeletePan(BankManagerActivity bankManagerActivity) {
        bankManagerActivity.DeletePan();
    }

    /*
     * 创建最新的银行列表
     */
    public static void triggerShowBankList(BankManagerActivity bankManagerActivity) {
        // Rebuilds the list screen from scratch, which also sends a new list request.
        bankManagerActivity.ShowBankManage();
    }

    /**
     * The handler is created during field initialization with this activity, so it exists before
     * any screen is shown.
     */
    public static Handler getCountdownHandler(BankManagerActivity bankManagerActivity) {
        return bankManagerActivity.countdownHandler;
    }

    public static Button getMobileMacButton(BankManagerActivity bankManagerActivity) {
        return bankManagerActivity.mobileMacButton;
    }

    /**
     * 清除所有界面元素
     */
    public void clearView() {
        // 银行列表
        if (al != null) {
            // al is only emptied here; ShowBankManage then replaces it with a new list, while the
            // other screens leave it empty.
            al.clear();
        }
        if (lv != null) {
            // Detaching the adapter before dropping lv and ta releases the list rows; the list
            // answer needs both again, and only ShowBankManage restores them.
            lv.setAdapter(null);
        }
        lv = null;
        ta = null;
        // 绑定卡
        if (panNumEdit != null) {
            // Each form field is blanked before its reference is dropped, so after this the form
            // references are null until setBindBankView or ShowLeftSearch looks them up again.
            // mobileMacEdit, the radio group, the expiry data and vector are left as they are.
            panNumEdit.setText("");
        }
        panNumEdit = null;
        if (pinEdit != null) {
            pinEdit.setText("");
        }
        pinEdit = null;
        if (mobileNumEdit != null) {
            mobileNumEdit.setText("");
        }
        mobileNumEdit = null;
        if (monthEdit != null) {
            monthEdit.setText("");
        }
        monthEdit = null;
        if (yearEdit != null) {
            yearEdit.setText("");
        }
        yearEdit = null;
        if (cvn2Edit != null) {
            cvn2Edit.setText("");
        }
        cvn2Edit = null;
        if (vector_info != null) {
            vector_info.clear();
        }
        vector_info = null;
        if (vector_show != null) {
            vector_show.clear();
        }
        vector_show = null;
        if (vector_cache != null) {
            vector_cache.clear();
        }
        vector_cache = null;
        // Only a hint to the runtime; a collection is not guaranteed to follow.
        System.gc();
    }

    @Override
    public void errorCallBack(String s) {
        // Shows the error text through PluginRequests.showMessage; no screen state or field is
        // changed.
        PluginRequests.showMessage(this, s);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the bind form's card-type radio group is handled; changes from any other group are
        // ignored.
        if (cardRadioGroup == group) {
            mobileMacEdit.setText(PluginRequests.maskMobileNumber(UserSession.getInstance().mobileNumber.toString()));
            // Debit card: the inputs are cleared, the PIN row is shown, and the expiry and CVN2
            // rows are hidden.
            if (checkedId == PluginLink.getIdupomp_lthj_debitcardRadio()) {
                panNumEdit.setText("");
                monthEdit.setText("");
                yearEdit.setText("");
                mobileMacEdit.setText("");
                cvn2Edit.setText("");
                pinRow.setVisibility(View.VISIBLE);
                cardUseRow.setVisibility(View.GONE);
                cvn2Row.setVisibility(View.GONE);
                cvn2Line.setVisibility(View.GONE);
                // On the bind form pinEdit is assigned only in this branch; setBindBankView leaves
                // it null after clearView. Its tag links the PIN field to panNumEdit.
                pinEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panPinEditText());
                PinTag pintag = new PinTag();
                pintag.panEdit = panNumEdit;
                pintag.promptId = PluginLink.getStringupomp_lthj_bankcardpassword();
                pinEdit.setTag(pintag);
                pinEdit.setBackgroundDrawable(null);
                EditTextFocusListener editTextFocusListener = new EditTextFocusListener(0);
                pinEdit.setOnTouchListener(editTextFocusListener);
                pinEdit.setOnFocusChangeListener(editTextFocusListener);
            } else if (checkedId == PluginLink.getIdupomp_lthj_creditcardRadio()) {
                panNumEdit.setText("");
                mobileMacEdit.setText("");
                pinEdit.setText("");
                pinRow.setVisibility(View.GONE);
                cardUseRow.setVisibility(View.VISIBLE);
                cvn2Row.setVisibility(View.VISIBLE);
                cvn2Line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PluginLink.getIdupomp_lthj_bankNewButton()) {
            // Adding a card is refused with a prompt once vector holds the configured maximum:
            // with a limit of 5, five loaded cards show the prompt, while four open the bind form.
            // A null vector skips the check.
            if (vector != null && vector.size() >= UserSession.getInstance().config.getBindCardCount()) {
                PluginRequests.showMessage(
                        this,
                        getString(PluginLink.getStringupomp_lthj_BindPanGetmost_prompt()));

            } else {
                setBindBankView((byte) 0);

            }
        } else if (v.getId() == PluginLink.getIdupomp_lthj_removebindBtn()) {

            // Remove binding from the detail screen: a two-button view naming the card through
            // cardTitle and cardTail is handed to NetMediator for display, and the OK and cancel
            // listeners are built with this activity. Both fields were set when the detail screen
            // was built.
            LayoutInflater inflater = getLayoutInflater();
            View view_common = inflater.inflate(PluginLink.getLayoutupomp_lthj_common_progresstwobtn(), null);
            ((TextView) view_common.findViewById(PluginLink
                    .getIdupomp_lthj_textview01()))
                    .setText(getString(PluginLink.getStringupomp_lthj_removeBindPan())
                            + "\n[" + cardTitle + cardTail + "]");
            Button button_cancel = (Button) view_common
                    .findViewById(PluginLink.getIdupomp_lthj_button_cancel());
            button_cancel.setOnClickListener(new RemovePanCancelListener(this));
            Button button_ok = (Button) view_common
                    .findViewById(PluginLink.getIdupomp_lthj_button_ok());
            button_ok.setOnClickListener(new RemovePanOkListener(this));
            NetMediator.getNetMediator().setsetProgressDialogMessage(view_common);

        } else if (v.getId() == PluginLink.getIdupomp_lthj_leavesearchBtn()) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            // The detail screen's balance button and the result screen's button both open the
            // balance query screen for selectedIndex.
            ShowLeftSearch();
        } else if (v.getId() == PluginLink.getIdupomp_lthj_leavesearchResultBtn()) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            ShowLeftSearch();
        } else if (v.getId() == PluginLink.getIdupomp_lthj_setthiscarddefaultBtn()) {
            // 如果该卡原来就是默认卡，显示默认信息
            View view = getLayoutInflater().inflate(PluginLink.getLayoutupomp_lthj_dialogtextview(), null);
            TextView title = (TextView) view.findViewById(PluginLink
                    .getIdupomp_lthj_textview_dialogtitle());
            TextView content = (TextView) view.findViewById(PluginLink
                    .getIdupomp_lthj_textview_dialogcontent());
            // An isDefault of 1 on the selected card means it already is the default, so only an
            // informational dialog with a single confirm button is shown.
            if (Integer.parseInt(getDefaultOrNo(selectedIndex)) == 1) {
                title.setText(PluginLink.getStringupomp_lthj_defaultcardchange());
                content.setText(getString(PluginLink
                        .getStringupomp_lthj_pan_isdefault()));
                AlertDialog alertdialog = new AlertDialog.Builder(this)
                        .setView(view)
                        .setNegativeButton(
                                getString(PluginLink
                                        .getStringupomp_lthj_verify()),
                                new BankDialogDismissListener(this)).create();
                alertdialog.show();
            } else {

                // Otherwise the text names the current default card at defaultId by bank, type
                // label and last four pan digits; a pan ending 5678 adds "5678".
                title.setText(PluginLink.getStringupomp_lthj_defaultcardchange());
                content.setText(getString(PluginLink
                        .getStringupomp_lthj_oldpan_is())
                        + "["
                        + getBankName(defaultId) + getCardType(defaultId)
                        + panNumber(defaultId).substring(
                        panNumber(defaultId).length() - 4)
                        + "]\n"
                        + getString(PluginLink
                        .getStringupomp_lthj_setdefaultpan()));

                // The positive button carries the "no" text and DialogDismissListener, while the
                // negative button carries the confirm text and BankDialogConfirmListener.
                AlertDialog alertdialog = new AlertDialog.Builder(this)
                        .setView(view)
                        .setPositiveButton(
                                getString(PluginLink.getStringupomp_lthj_str_no()),
                                new DialogDismissListener(this))
                        .setNegativeButton(
                                getString(PluginLink
                                        .getStringupomp_lthj_verify()),
                                new BankDialogConfirmListener(this)).create();
                alertdialog.show();
            }
        } else if (v.getId() == PluginLink.getIdupomp_lthj_button_leavesearch()) {
            // Balance query: login name, mobile number and pan come from the selected card's own
            // list entry rather than from the session. The request is sent only when
            // validatePanPassword accepts pinEdit, and the PIN sent is read from
            // UserSession.pinData, not from the field's text.
            BalanceQueryRequest balanceQueryRequest = new BalanceQueryRequest(8213);
            balanceQueryRequest.setHeadData(HeadData.createHeadData("BalanceEnquiry.Req", this));
            balanceQueryRequest.setLoginName(((GetBundleBankCardList) vector.elementAt(selectedIndex)).loginName);
            balanceQueryRequest.setMobileNumber(((GetBundleBankCardList) vector.elementAt(selectedIndex)).mobileNumber);
            balanceQueryRequest.setPan(((GetBundleBankCardList) vector.elementAt(selectedIndex)).pan);
            if (InputValidator.validatePanPassword(this, pinEdit)) {

                balanceQueryRequest.setPin(UserSession.getInstance().pinData.toString());

                try {
                    NetMediator.getNetMediator().request(balanceQueryRequest, this, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == PluginLink.getIdupomp_lthj_button_backlist()) {
            // Returns to the list screen, which also reloads the cards.
            ShowBankManage();
        } else if (v.getId() == PluginLink.getIdupomp_lthj_bindbankcard_verify()) {
            // 验证卡号
            if (!InputValidator.validatePan(this, panNumEdit)) {
                return;
            }
            // 验证有效期，安全码和手机号
            if (cardRadioGroup.getCheckedRadioButtonId() == PluginLink.getIdupomp_lthj_creditcardRadio()) {
                // 验证有效期和安全码
                if (!(InputValidator.validateExpiryMonth(this, monthEdit) && InputValidator.validateExpiryYear(this,
                        yearEdit))
                        || !InputValidator.validateCvn2(this, cvn2Edit)) {
                    return;
                }
            } else {// 验证银行卡密码
                if (!InputValidator.validatePanPassword(this, pinEdit)) {
                    return;
                }
            }
            if (!InputValidator.validateMobileNumberInput(this, mobileNumEdit)) {
                return;
            }
            // 验证短信验证码
            if (!InputValidator.validateMobileMac(this, mobileMacEdit)) {
                return;
            }
            // 所有信息验证成功
            BindPanRequest bindmodel = new BindPanRequest(8203);
            bindmodel.setHeadData(HeadData.createHeadData("PanBankBind.Req", this));
            bindmodel.setLoginName(UserSession.getInstance().loginName.toString());

            // 号码含*时使用已绑定的手机号
            if (mobileNumEdit.getText().toString().contains("*")) {
                bindmodel.setMobileNumber(UserSession.getInstance().mobileNumber.toString());
            } else {
                bindmodel.setMobileNumber(mobileNumEdit.getText().toString());
            }
            bindmodel.setMobileMac(mobileMacEdit.getText().toString());
            if (cardRadioGroup.getCheckedRadioButtonId() == PluginLink
                    .getIdupomp_lthj_creditcardRadio()) {
                // Credit cards are sent with panType "01" and debit cards with "00", the same
                // codes cardType maps to labels.
                bindmodel.setPanType("01");

                // 解密有效期并拼接
                StringBuffer sb = new StringBuffer();
                // The expiry parts are kept in ByteData and decrypted here, month first: if they
                // decrypt to "12" and "25", the valid date sent is "1225". The buffer is emptied
                // afterwards.
                String temp = new String(JniMethod.getJniMethod().decryptConfig(expiryMonthData.getData(), expiryMonthData.getData().length));
                sb.append(temp);
                temp = new String(JniMethod.getJniMethod().decryptConfig(expiryYearData.getData(), expiryYearData.getData().length));
                sb.append(temp);
                bindmodel.setValidDate(sb.toString());
                sb.delete(0, sb.length());
                // CVN2 is taken straight from the field text, unlike the expiry date.
                bindmodel.setCvn2(cvn2Edit.getText().toString());
            } else if (cardRadioGroup.getCheckedRadioButtonId() == PluginLink
                    .getIdupomp_lthj_debitcardRadio()) {
                bindmodel.setPanType("00");
                // The debit PIN comes from UserSession.pinData, as in the balance query.
                bindmodel.setPin(UserSession.getInstance().pinData.toString());
            }

            // Space characters are deleted from the entered number before it is sent; for example
            // "1234 5678" becomes "12345678".
            StringBuffer pan = new StringBuffer();
            pan.append(panNumEdit.getText().toString());
            for (int i = 0; i < pan.length(); i++) {
                if (pan.charAt(i) == ' ') {
                    pan.deleteCharAt(i);
                }
            }
            bindmodel.setPan(pan.toString());
            // The checkbox chooses isDefault, but when vector is null or empty the new card is
            // always sent as the default.
            if (isDefaultCheck.isChecked()) {
                bindmodel.setIsDefault("1");
            } else {
                bindmodel.setIsDefault("0");
            }
            if(vector==null||vector.size()==0){
                bindmodel.setIsDefault("1");
            }
            try {
                // The last argument is false here, unlike the other requests in this class.
                NetMediator.getNetMediator().request(bindmodel, this, true, false);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (v.getId() == PluginLink.getIdupomp_lthj_bindbankcard_back()) {

            // This id is the back button on the bind form, on the detail screen and on both bind
            // result screens, and each of them returns to a freshly loaded list.
            ShowBankManage();
        } else if (v.getId() == PluginLink.getIdupomp_lthj_carkUseDateTip()) {
            // The expiry tip and the CVN2 tip show the same card tip.
            PluginRequests.showCardTip(this);
        } else if (v.getId() == PluginLink.getIdupomp_lthj_cvn2Tip()) {
            PluginRequests.showCardTip(this);
        } else if (v.getId() == PluginLink.getIdupomp_lthj_backBankInfo()) {
            // Rebuilds the detail screen for selectedIndex the same way onItemClick does for a
            // clicked row, and recomputes cardTitle and cardTail.
            setContentView(PluginLink.getLayoutupomp_lthj_bankinfo());

            cardTitle = getBankName(selectedIndex) + getCardType(selectedIndex);
            cardTail = panNumber(selectedIndex).substring(panNumber(selectedIndex).length() - 4);

            ((TextView) findViewById(PluginLink.getIdupomp_lthj_pan_textview()))
                    .setText(getBankName(selectedIndex));
            ((TextView) findViewById(PluginLink.getIdupomp_lthj_textview01()))
                    .setText(getCardType(selectedIndex));
            ((TextView) findViewById(PluginLink.getIdupomp_lthj_textview02()))
                    .setText(PluginRequests.formatPan(panNumber(selectedIndex)));
            Button button_removebind = (Button) findViewById(PluginLink
                    .getIdupomp_lthj_removebindBtn());
            button_removebind.setOnClickListener(this);
            Button button_setdefault = (Button) findViewById(PluginLink
                    .getIdupomp_lthj_setthiscarddefaultBtn());
            button_setdefault.setOnClickListener(this);
            Button button_leavesearch = (Button) findViewById(PluginLink.getIdupomp_lthj_leavesearchBtn());
            button_leavesearch.setOnClickListener(this);
            Button button_backlist = (Button) findViewById(PluginLink.getIdupomp_lthj_bindbankcard_back());
            button_backlist.setOnClickListener(this);
        } else if (v.getId() == PluginLink.getIdupomp_lthj_refreshBtn()) {
            // Refresh re-sends the list request without rebuilding the screen; the answer clears
            // and refills al and vector in place.
            IndexActivity.instance.maintitle.setText(getString(PluginLink
                    .getStringupomp_lthj_main_bankManage()));
            try {
                NetMediator.getNetMediator().request(
                        PluginRequests.buildBankListRequest(UserSession.getInstance().loginName.toString()), this,
                        true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set before any screen is built.
        instance = this;
        // skipBankList is consumed once: when it is set, it is cleared and this creation builds no
        // screen and sends no request; otherwise the list screen is built.
        if (UserSession.getInstance().skipBankList == true) {
            UserSession.getInstance().skipBankList = false;
        } else {
            ShowBankManage();
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

        // A row of the card list opens the detail screen; the position is used directly as a
        // vector index because the list answer adds rows in vector order.
        if (parent.getAdapter() == ta) {
            setContentView(PluginLink.getLayoutupomp_lthj_bankinfo());
            selectedIndex = position;
            cardTitle = getBankName(position) + getCardType(position);
            // cardTail is the last four pan characters, so a pan ending 5678 gives "5678", and
            // cardTitle joins the bank name and type label. Both are reused later by the remove
            // and set-default texts.
            cardTail = panNumber(position).substring(panNumber(position).length() - 4);

            ((TextView) findViewById(PluginLink.getIdupomp_lthj_pan_textview()))
                    .setText(getBankName(selectedIndex));
            ((TextView) findViewById(PluginLink.getIdupomp_lthj_textview01()))
                    .setText(getCardType(selectedIndex));
            ((TextView) findViewById(PluginLink.getIdupomp_lthj_textview02()))
                    .setText(PluginRequests.formatPan(panNumber(selectedIndex)));

            Button button_removebind = (Button) findViewById(PluginLink
                    .getIdupomp_lthj_removebindBtn());
            button_removebind.setOnClickListener(this);

            Button button_setdefault = (Button) findViewById(PluginLink
                    .getIdupomp_lthj_setthiscarddefaultBtn());
            button_setdefault.setOnClickListener(this);

            Button button_leavesearch = (Button) findViewById(PluginLink.getIdupomp_lthj_leavesearchBtn());
            button_leavesearch.setOnClickListener(this);

            Button button_backlist = (Button) findViewById(PluginLink.getIdupomp_lthj_bindbankcard_back());
            button_backlist.setOnClickListener(this);
        } else if (parent.getAdapter() == sa) {
            switch (position) {
                // Position 0 shows the card details in a dialog built from the bank info layout,
                // with each value prefixed by a full-width colon.
                case 0:
                    // 查看银行卡信息
                    LayoutInflater inflater = getLayoutInflater();
                    View view_content = inflater.inflate(PluginLink
                            .getLayoutupomp_lthj_bankinfo(), null);

                    ((TextView) view_content
                            .findViewById(PluginLink
                                    .getIdupomp_lthj_textview_dialogtitle()))
                            .setText(cardTitle);
                    ((TextView) view_content
                            .findViewById(PluginLink
                                    .getIdupomp_lthj_pan_textview()))
                            .setText("：" + getBankName(selectedIndex));
                    ((TextView) view_content
                            .findViewById(PluginLink
                                    .getIdupomp_lthj_textview01()))
                            .setText("：" + getCardType(selectedIndex));
                    ((TextView) view_content
                            .findViewById(PluginLink
                                    .getIdupomp_lthj_textview02()))
                            .setText("："
                                    + PluginRequests.formatPan(panNumber(selectedIndex)));

                    new AlertDialog.Builder(this)
                            .setView(view_content)
                            .setNegativeButton(
                                    PluginLink.getStringupomp_lthj_close(), null)
                            .show();

                    break;

                case 1:
                    // 设为默认卡
                    // 如果该卡原来就是默认卡，显示默认信息
                    View view_dialog = getLayoutInflater().inflate(
                            PluginLink.getLayoutupomp_lthj_dialogtextview(),
                            null);
                    TextView title = (TextView) view_dialog
                            .findViewById(PluginLink
                                    .getIdupomp_lthj_textview_dialogtitle());
                    TextView content = (TextView) view_dialog
                            .findViewById(PluginLink
                                    .getIdupomp_lthj_textview_dialogcontent());
                    // Position 1 repeats the set-default check from onClick, with
                    // DefaultCardOkListener on the single-button dialog and
                    // DefaultChangeNoListener and DefaultChangeYesListener on the two-button one.
                    if (Integer.parseInt(getDefaultOrNo(selectedIndex)) == 1) {
                        title.setText(PluginLink
                                .getStringupomp_lthj_defaultcardchange());
                        content.setText(getString(PluginLink
                                .getStringupomp_lthj_pan_isdefault()));
                        AlertDialog alertdialog = new AlertDialog.Builder(this)
                                .setView(view_dialog)
                                .setNegativeButton(
                                        getString(PluginLink
                                                .getStringupomp_lthj_verify()),
                                        new DefaultCardOkListener(this))
                                .create();
                        alertdialog.show();
                    } else {

                        title.setText(PluginLink
                                .getStringupomp_lthj_defaultcardchange());
                        content.setText(getString(PluginLink
                                .getStringupomp_lthj_oldpan_is())
                                + "["
                                + cardTitle
                                + panNumber(defaultId).substring(
                                panNumber(defaultId).length() - 4)
                                + "]\n"
                                + getString(PluginLink
                                .getStringupomp_lthj_setdefaultpan()));

                        AlertDialog alertdialog = new AlertDialog.Builder(this)
                                .setView(view_dialog)
                                .setPositiveButton(
                                        getString(PluginLink
                                                .getStringupomp_lthj_str_no()),
                                        new DefaultChangeNoListener(this))
                                .setNegativeButton(
                                        getString(PluginLink
                                                .getStringupomp_lthj_verify()),
                                        new DefaultChangeYesListener(this))
                                .create();
                        alertdialog.show();
                    }
                    break;
                // Position 2 asks the user to confirm removal, naming the card through cardTitle
                // and cardTail.
                case 2:
                    // 解除绑定卡
                    LayoutInflater inflater2 = getLayoutInflater();
                    View view_dialogtwo = inflater2.inflate(
                            PluginLink.getLayoutupomp_lthj_dialogtextview(),
                            null);
                    TextView title2 = (TextView) view_dialogtwo
                            .findViewById(PluginLink
                                    .getIdupomp_lthj_textview_dialogtitle());
                    TextView content2 = (TextView) view_dialogtwo
                            .findViewById(PluginLink
                                    .getIdupomp_lthj_textview_dialogcontent());
                    title2.setText(PluginLink
                            .getStringupomp_lthj_removebind());
                    content2.setText(getString(PluginLink
                            .getStringupomp_lthj_removeBindPan())
                            + "\n[" + cardTitle + cardTail + "]");

                    AlertDialog dialog2 = new AlertDialog.Builder(this)
                            .setView(view_dialogtwo)
                            .setPositiveButton(
                                    getString(PluginLink
                                            .getStringupomp_lthj_str_no()),
                                    new RemoveBindNoListener(this))
                            .setNegativeButton(
                                    getString(PluginLink
                                            .getStringupomp_lthj_verify()),
                                    new RemoveBindYesListener(this)).create();
                    dialog2.show();
                    break;
                // Position 3 opens the balance query screen for selectedIndex.
                case 3:
                    // 余额查询
                    if (this.dialog != null) {
                        this.dialog.dismiss();
                    }
                    ShowLeftSearch();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Selection events are accepted but ignored; only clicks change the screen.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }

    /**
     * Adapter over al that shows one text line per card; it reads al on every call, so al must be
     * non-null while the adapter is attached.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            // 缓存LayoutInflater，避免每次重新获取
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The row count is the size of al, which the list answer keeps equal to the number of
         * cards in vector.
         */
        public int getCount() {
            return al.size();
        }

        public Object getItem(int position) {
            return al.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row view v when one is given, taking its ViewHolder from the tag.
         * Only the bankmessage entry of the row's map is shown: bank name, type label and the last
         * four digits, such as "5678".
         */
        public View getView(int position, View v, ViewGroup parent) {
            // ViewHolder保存子控件引用，复用convertView时无需重新查找
            ViewHolder holder;
            if (v == null) {
                v = mInflater.inflate(
                        PluginLink.getLayoutupomp_lthj_bankmanagersearch(), null);
                holder = new ViewHolder();
                holder.bankMessage = (TextView) v.findViewById(PluginLink.getIdupomp_lthj_left_linearlayout());
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.bankMessage.setText((String) ((HashMap) al.get(position)).get("bankmessage"));

            return v;
        }

        class ViewHolder {
            TextView bankMessage;
        }
    }

    @Override
    protected void onResume() {
        // Each time the screen comes back to the foreground, the host's title is reset and its
        // back button hidden; any exception, including one from IndexActivity.instance being null,
        // is printed and ignored.
        try {
            super.onResume();

            IndexActivity.instance.maintitle.setText(getString(PluginLink.getStringupomp_lthj_main_bankManage()));
            IndexActivity.instance.mainbackbutton.setVisibility(View.GONE);
            IndexActivity.instance.maintitle.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events are never consumed.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handed to PluginRequests.handleBackKey and consumed by returning true; other
        // keys return false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            PluginRequests.handleBackKey(this);
            return true;
        }

        return false;
    }

    /**
     * 刷新银行列表按键
     */
    Button refreshButton;
    /**
     * 添加银行卡按键
     */
    Button newBankButton;
    /**
     * 计时任务
     */
    public TimerTask countdownTask;
    /**
     * 计时handler
     */
    private Handler countdownHandler = new BankCountdownHandler(this);
    /**
     * Seconds counter for the SMS code countdown, starting at 60; it is public, so code holding
     * the activity can read and change it.
     */
    public int countdownSeconds = 60;

    /**
     * 开始每秒计时
     */
    public void startCountdown() {

        // A task is started only while countdownTask is null, so repeated successful SMS answers
        // do not stack timers, and countdownTask must be null again before another countdown can
        // start. The task runs at once and then every 1000 ms on the Timer's own thread.
        if (countdownTask == null) {
            countdownTask = new BankCountdownTask(this);
            new Timer().schedule(countdownTask, 0, 1000);

        }
    }

    /**
     * Builds the bind-card form; flag is stored in bindMode and decides what a successful bind
     * answer shows. clearView runs first so the form starts blank, while expiryMonthData and
     * expiryYearData are created only once and kept across forms.
     */
    public void setBindBankView(byte flag) {
        clearView();
        bindMode = flag;

        setContentView(PluginLink.getLayoutupomp_lthj_bindbankcard());

        bindVerifyButton = (Button) findViewById(PluginLink.getIdupomp_lthj_bindbankcard_verify());
        bindVerifyButton.setOnClickListener(this);

        bindBackButton = (Button) findViewById(PluginLink.getIdupomp_lthj_bindbankcard_back());
        bindBackButton.setOnClickListener(this);
        ((TextView) findViewById(PluginLink
                .getIdupomp_lthj_loginName_textview()))
                .setText(UserSession.getInstance().loginName);

        // The card number field carries its prompt string id as tag and a CardNumberTextWatcher
        // bound to the same field.
        panNumEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_panNumEditText());
        panNumEdit.setTag(PluginLink.getStringupomp_lthj_bankcardnum());
        panNumEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        panNumEdit.setBackgroundDrawable(null);
        panNumEdit.addTextChangedListener(new CardNumberTextWatcher(panNumEdit));

        // 有效期处理部分
        monthEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_monthEditText());
        if (expiryMonthData == null) {
            expiryMonthData = new ByteData();
        }
        // The month listener handles touch and focus, while the year listener is attached for
        // touch only; each gets its own ByteData, which the bind branch of onClick decrypts.
        ExpiryDateTouchListener monthTouchListener = new ExpiryDateTouchListener(0, expiryMonthData);
        monthEdit.setOnTouchListener(monthTouchListener);
        monthEdit.setOnFocusChangeListener(monthTouchListener);

        yearEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_yearEditText());
        if (expiryYearData == null) {
            expiryYearData = new ByteData();
        }
        ExpiryDateTouchListener yearTouchListener = new ExpiryDateTouchListener(1, expiryYearData);
        yearEdit.setOnTouchListener(yearTouchListener);

        cvn2Edit = (EditText) findViewById(PluginLink.getIdupomp_lthj_cnv2EditText());
        cvn2Edit.setBackgroundDrawable(null);
        cvn2Edit.setTag(PluginLink.getStringupomp_lthj_cnv2());
        // CVN2 uses EditTextFocusListener mode 2 for touch only, where the PIN fields use mode 0
        // for both touch and focus.
        EditTextFocusListener editTextFocusListener = new EditTextFocusListener(2);
        cvn2Edit.setOnTouchListener(editTextFocusListener);

        cvn2TipButton = (ImageButton) findViewById(PluginLink.getIdupomp_lthj_cvn2Tip());
        cvn2TipButton.setOnClickListener(this);
        cvn2Line = findViewById(PluginLink.getIdupomp_lthj_cvn2line());
        cvn2Line.setVisibility(View.VISIBLE);

        useDateTipButton = (ImageButton) findViewById(PluginLink.getIdupomp_lthj_carkUseDateTip());
        useDateTipButton.setOnClickListener(this);

        mobileNumEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileNumEditText());
        mobileNumEdit.setTag(PluginLink.getStringupomp_lthj_phone_num());
        mobileNumEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mobileNumEdit.setBackgroundDrawable(null);
        // 设置默认值为绑定的手机号
        mobileNumEdit.setText(PluginRequests.maskMobileNumber(UserSession.getInstance().mobileNumber.toString()));

        mobileMacEdit = (EditText) findViewById(PluginLink
                .getIdupomp_lthj_mobileMacEditText());
        mobileMacEdit.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        mobileMacEdit.setTag(PluginLink
                .getStringupomp_lthj_message_checknum());
        mobileMacEdit.setBackgroundDrawable(null);

        mobileMacEdit
                .setOnFocusChangeListener(new BankMobileMacFocusListener(this));

        mobileMacButton = (Button) findViewById(PluginLink.getIdupomp_lthj_mobileMacButton());
        mobileMacButton.setBackgroundDrawable(null);
        // progressBar is looked up only here, so the SMS answer (8200), which hides it, expects
        // this form to have been built.
        progressBar = (ProgressBar) findViewById(PluginLink
                .getIdupomp_lthj_progressMobileMac());
        mobileMacButton.setOnClickListener(new MobileMacClickListener(this));

        cardRadioGroup = (RadioGroup) findViewById(PluginLink
                .getIdupomp_lthj_cardRadioGroup());
        // Changes of the card-type group go to onCheckedChanged, which switches between the PIN
        // row and the expiry and CVN2 rows.
        cardRadioGroup.setOnCheckedChangeListener(this);
        pinRow = (TableRow) findViewById(PluginLink
                .getIdupomp_lthj_pinTableRow());
        cardUseRow = (TableRow) findViewById(PluginLink
                .getIdupomp_lthj_cardUseTableRow());
        cvn2Row = (TableRow) findViewById(PluginLink
                .getIdupomp_lthj_cnv2TableRow());

        isDefaultCheck = (CheckBox) findViewById(PluginLink.getIdupomp_lthj_isdefault_CheckBox());

        IndexActivity.instance.maintitle
                .setText(getString(PluginLink.getStringupomp_lthj_bindbankcard()));
    }

    /**
     * 有效期月份数据
     */
    private ByteData expiryMonthData = null;
    /**
     * 有效期年份数据
     */
    private ByteData expiryYearData = null;
    private TextView tv_pan;
    Button leaveSearchButton;// 余额查询按键
    Button backBankInfoButton;// 返回银行信息界面按键

    Button bindVerifyButton;
    Button bindBackButton;

    /**
     * Dispatches each server answer by actionCode: 8207 list, 8200 SMS code, 8203 bind, 8204 set
     * default, 8206 delete and 8213 balance; any other code is ignored.
     */
    @Override
    public void responseCallBack(BaseDataModel response) {

        // List answer: al and vector are cleared, then rebuilt from the answer when responseCode
        // is 0; an answer with no responseCode changes nothing.
        if (response.actionCode == 8207) {
            // 银行卡列表应答
            BankCardInfo bankCardInfo = (BankCardInfo) response;
            if (null != bankCardInfo.responseCode) {
                if (al != null) {
                    al.clear();
                }
                if (vector != null) {
                    vector.clear();
                }

                vector = null;
                // 获取应答码判断应答是否正确
                int code = Integer.parseInt(bankCardInfo.responseCode);
                Log.i(PluginConstants.LOG_TAG, "code:" + code);

                if (0 == code) {
                    // Each field arrives as one string with entries separated by |, one entry per
                    // card; for example, panType "00|01" with two pans gives two cards, a debit
                    // card and then a credit card.
                    String[] bindIds = PluginRequests.split(bankCardInfo.getBindId(),
                            '|');
                    String[] panTypes = PluginRequests.split(bankCardInfo.getPanType(),
                            '|');
                    String[] panBanks = PluginRequests.split(bankCardInfo.getPanBank(),
                            '|');
                    String[] panBankIds = PluginRequests.split(bankCardInfo.getPanBankId(),
                            '|');
                    String[] pans = PluginRequests.split(bankCardInfo.getPan(),
                            '|');
                    String[] mobileNumbers = PluginRequests.split(bankCardInfo.getMobileNumber(),
                            '|');
                    String[] isDefaults = PluginRequests.split(bankCardInfo.getIsDefault(),
                            '|');

                    // Cards are built only when all seven arrays exist and have equal length; for
                    // example, 3 bindIds but 2 pans leave the new vector empty.
                    boolean result = false;
                    if ((bindIds == null) || (panTypes == null) || (panBanks == null)
                            || (panBankIds == null) || (pans == null) || (mobileNumbers == null)
                            || (isDefaults == null)) {
                        result = false;
                        if (vector != null) {
                            vector.removeAllElements();
                            vector = null;
                        }
                    } else {
                        result = (bindIds.length == panTypes.length)
                                && (panTypes.length == panBanks.length)
                                && (panBanks.length == panBankIds.length)
                                && (panBankIds.length == pans.length)
                                && (pans.length == mobileNumbers.length)
                                && (mobileNumbers.length == isDefaults.length);
                    }
                    // 将所有数据重新放入vector中
                    vector = new Vector();
                    if (result) {
                        for (int i = 0; i < bindIds.length; i++) {
                            GetBundleBankCardList data = new GetBundleBankCardList();
                            data.bindId = bindIds[i];
                            data.panType = panTypes[i];
                            data.panBank = panBanks[i];
                            data.panBankId = panBankIds[i];
                            data.pan = pans[i];
                            data.mobileNumber = mobileNumbers[i];
                            data.isDefault = isDefaults[i];
                            data.loginName = bankCardInfo.getLoginName();
                            vector.add(data);
                        }
                    }

                    // defaultId is reset to 0 and then set to each card whose isDefault parses to
                    // 1, so with several such cards the last one wins, and with none it stays 0.
                    defaultId = 0;
                    if (vector != null && !vector.isEmpty()) {
                        // 找到默认卡
                        for (int i = 0; i < vector.size(); i++) {
                            if (((GetBundleBankCardList) vector
                                    .elementAt(i)).isDefault != null
                                    && Integer
                                    .parseInt(((GetBundleBankCardList) vector
                                            .elementAt(i)).isDefault) == 1) {
                                defaultId = i;
                                // The row text is bank name, type label and last four pan digits;
                                // the default card's row also stores the default label under
                                // isDefault, and every other row stores an empty string there.
                                // MyAdapter displays only bankmessage.
                                HashMap<String, String> item = new HashMap<String, String>();
                                item.put(
                                        "bankmessage",
                                        ((GetBundleBankCardList) vector
                                                .elementAt(i)).panBank
                                                + cardType(((GetBundleBankCardList) vector
                                                .elementAt(i)).panType)
                                                + ((GetBundleBankCardList) vector
                                                .elementAt(i)).pan.substring(((GetBundleBankCardList) vector
                                                .elementAt(i)).pan.length() - 4));
                                item.put(
                                        "isDefault",
                                        getString(
                                                PluginLink.getStringupomp_lthj_defaultPan()));

                                al.add(item);
                            } else {
                                HashMap<String, String> item = new HashMap<String, String>();
                                item.put(
                                        "bankmessage",
                                        ((GetBundleBankCardList) vector
                                                .elementAt(i)).panBank
                                                + cardType(((GetBundleBankCardList) vector
                                                .elementAt(i)).panType)
                                                + ((GetBundleBankCardList) vector
                                                .elementAt(i)).pan.substring(((GetBundleBankCardList) vector
                                                .elementAt(i)).pan.length() - 4));
                                item.put(
                                        "isDefault",
                                        "");

                                al.add(item);
                            }

                        }
                    }
                    // On success the progress display is stopped; on failure it shows the server
                    // message and code, and vector is left null.
                    NetMediator.getNetMediator().stopProgressDialog();
                } else {
                    if (vector != null) {
                        vector.removeAllElements();
                    }
                    vector = null;
                    NetMediator.getNetMediator().setProgressDialogMessage(
                            bankCardInfo.responseMessage + ",错误码" + code);
                }

                // 刷新列表
                ta.notifyDataSetChanged();
                lv.setAdapter(ta);
                lv.setOnItemClickListener(this);
                lv.setOnItemSelectedListener(this);
                lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                lv.setItemChecked(0, true);

                int count = 0;
                if (vector != null) {
                    count = vector.size();
                } else {
                    count = 0;
                }
                // An empty or failed list shows the empty-list text instead of rows.
                if (count == 0) {
                    ((TextView) findViewById(PluginLink.getIdupomp_lthj_bankListContentTextView()))
                            .setVisibility(View.VISIBLE);
                } else {
                    ((TextView) findViewById(PluginLink.getIdupomp_lthj_bankListContentTextView()))
                            .setVisibility(View.GONE);
                }
                // The add button is hidden once the count reaches the bind limit: with a limit of
                // 5, five cards hide it and four show it.
                if (count >= UserSession.getInstance().config.getBindCardCount()) {
                    newBankButton.setVisibility(View.GONE);
                } else {
                    newBankButton.setVisibility(View.VISIBLE);
                }

            }



        } else if (response.actionCode == 8200) {
            // 短信验证码应答
            SendMessageResponse sendMessageResponse = (SendMessageResponse) response;
            // 获取应答码判断应答是否正确
            int code = Integer.parseInt(sendMessageResponse.responseCode);
            // SMS code answer: the progress display is stopped before either outcome is shown, and
            // progressBar is hidden afterwards in both cases.
            NetMediator.getNetMediator().stopProgressDialog();
            if (0 == code) {
                // 验证码发送成功
                Toast toast = Toast.makeText(this, getString(PluginLink
                        .getStringupomp_lthj_sendMessageSuccess()), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // The session's SMS session id buffer is emptied and refilled in place, and then
                // the countdown starts.
                UserSession.getInstance().smsSessionId.delete(0, UserSession.getInstance().smsSessionId.length());
                UserSession.getInstance().smsSessionId.append(sendMessageResponse.getSmsSessionId());
                // 开始计时
                startCountdown();

            } else {
                // 验证码发送失败
                Toast toast = Toast.makeText(
                        this,
                        getString(PluginLink
                                .getStringupomp_lthj_sendMessageLose())
                                + sendMessageResponse.responseMessage + ",错误码为：",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // 应答处理完毕，状态归初始化
            progressBar.setVisibility(View.GONE);

        } else if (response.actionCode == 8203) {
            // 绑定银行卡应答
            BindPanRequest bindPanResponse = (BindPanRequest) response;
            // Bind answer: it is ignored without a responseCode; otherwise the progress display is
            // stopped and a success or failure screen follows.
            if (null != bindPanResponse.responseCode) {
                // 获取应答码判断应答是否正确
                int code = Integer.parseInt(bindPanResponse.responseCode);
                Log.i(PluginConstants.LOG_TAG, "code:" + code);

                NetMediator.getNetMediator().stopProgressDialog();
                Button newButton;
                // 添加银行卡状态码为0 成功
                if (code == 0) {

                    // cardListChanged is set in the session on success, as a successful delete
                    // also does.
                    UserSession.getInstance().cardListChanged = true;
                    // 自定义性质的dialog
                    if (bindMode == 1) {
                        // With bindMode 1, a two-button view replaces the result screen, with the
                        // cancel button relabelled with the find text and the OK button with the
                        // pay text. The method then returns, skipping the add-button check below.
                        LayoutInflater layoutInflater2 = getLayoutInflater();
                        View view = layoutInflater2.inflate(
                                PluginLink.getLayoutupomp_lthj_common_progresstwobtn(), null);
                        ((TextView) view.findViewById(PluginLink
                                .getIdupomp_lthj_textview01()))
                                .setText(getString(PluginLink
                                        .getStringupomp_lthj_addpansuccess()));
                        Button button_cancel = (Button) view
                                .findViewById(PluginLink
                                        .getIdupomp_lthj_button_cancel());
                        button_cancel.setText(getString(PluginLink
                                .getStringupomp_lthj_find()));
                        button_cancel
                                .setOnClickListener(new BankManagerCancelListener(
                                        this));
                        Button button_ok = (Button) view
                                .findViewById(PluginLink
                                        .getIdupomp_lthj_button_ok());
                        button_ok.setText(getString(PluginLink
                                .getStringupomp_lthj_pay()));
                        button_ok
                                .setOnClickListener(new TradeTabSwitchListener(
                                        this));
                        NetMediator.getNetMediator().setsetProgressDialogMessage(view);
                        return;
                    }
                    // Otherwise the success screen shows the login name and the masked number from
                    // the form's mobile field, so mobileNumEdit must still be the bind form's
                    // field here.
                    setContentView(PluginLink.getLayoutupomp_lthj_bind_success());
                    String cartype;
                    if (cardRadioGroup.getCheckedRadioButtonId() == PluginLink
                            .getIdupomp_lthj_debitcardRadio()) {
                        cartype = getString(PluginLink
                                .getStringupomp_lthj_debitcard());
                    } else {
                        cartype = getString(PluginLink
                                .getStringupomp_lthj_creditcard());
                    }

                    StringBuffer mobileNumber = new StringBuffer();
                    mobileNumber.append(PluginRequests.maskMobileNumber(mobileNumEdit
                            .getText().toString()));
                    ((TextView) findViewById(PluginLink
                            .getIdupomp_lthj_textview01())).setText(UserSession
                            .getInstance().loginName);
                    ((TextView) findViewById(PluginLink
                            .getIdupomp_lthj_phonenum_textview()))
                            .setText(mobileNumber.toString());
                    mobileNumber.delete(0, mobileNumber.length());

                    Button backBankListButton = (Button) findViewById(PluginLink
                            .getIdupomp_lthj_bindbankcard_back());
                    backBankListButton.setOnClickListener(this);

                    newButton = (Button) findViewById(PluginLink
                            .getIdupomp_lthj_bankNewButton());
                    newButton.setOnClickListener(this);
                } else {// 添加银行卡失败

                    // The failure screen shows the same details and adds the server's message
                    // after the add-failed text.
                    setContentView(PluginLink.getLayoutupomp_lthj_bind_fail());
                    StringBuffer mobileNumber = new StringBuffer();
                    mobileNumber.append(PluginRequests.maskMobileNumber(mobileNumEdit
                            .getText().toString()));
                    ((TextView) findViewById(PluginLink
                            .getIdupomp_lthj_textview01())).setText(UserSession
                            .getInstance().loginName);
                    ((TextView) findViewById(PluginLink
                            .getIdupomp_lthj_phonenum_textview()))
                            .setText(mobileNumber.toString());
                    ((TextView) findViewById(PluginLink
                            .getIdupomp_lthj_textview02()))
                            .setText(getString(PluginLink
                                    .getStringupomp_lthj_addpanlose())
                                    + bindPanResponse.responseMessage);
                    mobileNumber.delete(0, mobileNumber.length());

                    Button backBankListButton = (Button) findViewById(PluginLink
                            .getIdupomp_lthj_bindbankcard_back());
                    backBankListButton.setOnClickListener(this);

                    newButton = (Button) findViewById(PluginLink
                            .getIdupomp_lthj_bankNewButton());
                    newButton.setOnClickListener(this);

                }
                int count = 0;
                if (vector != null) {
                    count = vector.size();
                }
                // The new card is not in vector yet, so one is added before comparing with the
                // limit: 3 loaded cards with a limit of 5 give 4, and the add button is made
                // visible. Otherwise its visibility is left as the layout sets it.
                count++;
                if (count < UserSession.getInstance().config.getBindCardCount())
                    newButton.setVisibility(View.VISIBLE);
            }
        } else if (response.actionCode == 8204) {
            // 设置默认卡应答
            DefaultPanSetRequest defaultPanSetResponse = (DefaultPanSetRequest) response;
            // Set-default answer: the result is shown as a progress-display message, either
            // success or failure with the server text and code; the list is not reloaded here.
            if (null != defaultPanSetResponse.responseCode) {
                // 获取应答码判断应答是否正确
                int code = Integer.parseInt(defaultPanSetResponse.responseCode);
                Log.i(PluginConstants.LOG_TAG, "code:" + code);

                if (code == 0) {
                    NetMediator.getNetMediator().setProgressDialogMessage(
                            getString(PluginLink
                                    .getStringupomp_lthj_setDefaultPan_success()));
                } else {
                    NetMediator.getNetMediator().setProgressDialogMessage(
                            getString(PluginLink
                                    .getStringupomp_lthj_setDefaultPan_lose())
                                    + defaultPanSetResponse.responseMessage
                                    + ",错误码为："
                                    + code);
                }
            }
        } else if (response.actionCode == 8206) {
            // 删除银行卡应答
            DeleteBankCardModel deleteBankCardResponse = (DeleteBankCardModel) response;
            if (null != deleteBankCardResponse.responseCode) {
                // 获取应答码判断应答是否正确
                int code = Integer.parseInt(deleteBankCardResponse.responseCode);
                Log.i(PluginConstants.LOG_TAG, "code:" + code);

                // Delete answer: on success the session's cardListChanged is set and a one-button
                // view is shown whose listener is built with this activity; on failure the message
                // adds the server text and code.
                if (code == 0) {

                    UserSession.getInstance().cardListChanged = true;
                    // 自定义性质的Dialog
                    LayoutInflater layoutInflater2 = LayoutInflater
                            .from(this);
                    View view = layoutInflater2.inflate(
                            PluginLink.getLayoutupomp_lthj_common_progressonebtn(),
                            null);
                    ((TextView) view.findViewById(PluginLink
                            .getIdupomp_lthj_textview01()))
                            .setText(getString(PluginLink
                                    .getStringupomp_lthj_removePan_success()));

                    Button button_ok = (Button) view.findViewById(PluginLink
                            .getIdupomp_lthj_button_ok());
                    button_ok.setOnClickListener(new BankManagerClickListener(
                            this));

                    NetMediator.getNetMediator().setsetProgressDialogMessage(view);

                } else {
                    NetMediator.getNetMediator().setProgressDialogMessage(
                            getString(PluginLink
                                    .getStringupomp_lthj_removePan_lose())
                                    + deleteBankCardResponse.responseMessage
                                    + ",错误码为："
                                    + code);
                }
            }
        } else if (response.actionCode == 8213) {
            // 余额查询应答
            BalanceQueryRequest balanceQueryResponse = (BalanceQueryRequest) response;
            // Balance answer: the progress display is stopped, and the result screen shows either
            // the balance from getBalance or the server's error message.
            if (null != balanceQueryResponse.responseCode) {
                // 获取应答码判断应答是否正确
                int code = Integer.parseInt(balanceQueryResponse.responseCode);
                Log.i(PluginConstants.LOG_TAG, "code:" + code);
                LayoutInflater factory = getLayoutInflater();
                View view = factory.inflate(
                        PluginLink
                                .getLayoutupomp_lthj_dialogtextview(), null);
                TextView title = (TextView) view
                        .findViewById(PluginLink
                                .getIdupomp_lthj_textview_dialogtitle());
                TextView content = (TextView) view
                        .findViewById(PluginLink
                                .getIdupomp_lthj_textview_dialogcontent());
                title.setText(PluginLink.getStringupomp_lthj_leavesearch());
                NetMediator.getNetMediator().stopProgressDialog();
                if (code == 0) {
                    ShowLeftSearch_result(
                            getString(PluginLink
                                    .getStringupomp_lthj_balance_query_success()),
                            getString(PluginLink
                                    .getStringupomp_lthj_balance_is())
                                    + balanceQueryResponse.getBalance());
                } else {
                    ShowLeftSearch_result(
                            getString(PluginLink
                                    .getStringupomp_lthj_balance_query_lose()),
                            "错误描述   ：" + balanceQueryResponse.responseMessage);
                }

            }
        }

    }

}
