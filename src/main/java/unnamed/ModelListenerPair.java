/*
 * Pairs a data model with a UI response listener; both are fixed at construction and only read
 * afterward.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.ui.UIResponseListener;

public class ModelListenerPair {
	private BaseDataModel model;
	private UIResponseListener listener;

	public ModelListenerPair(BaseDataModel paramBaseDataModel,
			UIResponseListener paramUIResponseListener) {
		this.model = paramBaseDataModel;
		this.listener = paramUIResponseListener;
	}

	public BaseDataModel getModel() {
		return this.model;
	}

	public UIResponseListener getListener() {
		return this.listener;
	}
}
