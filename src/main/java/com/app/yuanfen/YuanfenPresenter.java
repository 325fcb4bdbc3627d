/*
 * Loads pages of users for the card widget and sends greetings for it. getFirstPage and
 * getNextPage both go through getData, which tells the view a request started and hands the last
 * loaded page, or null, to the user controller. callbackUsers keeps each successful page in users,
 * so the next call continues after it, and changeProvince clears it to restart from the first
 * page. greet sends a greeting whose reply callbackgreet turns into greetFirst, greetSuccess or
 * greetFail on the view. getUserProvince picks the province to show from the local user's data.
 */
package com.app.yuanfen;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.cardwidget.R;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.UserGroupUIB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuanfenPresenter extends Presenter {

    private IUserController userController = null;
    private UsersP users = null;
    private List<UserGroupUIB> currentUIPageData = new ArrayList<UserGroupUIB>();
	private RequestDataCallback<UsersP> callbackUsers = null;
	private RequestDataCallback<GreetP> callbackgreet = null;
	
    private IYuanFenView iview = null;
    /**
     * Number of successful greetings reported through greetFirst before replies switch to
     * greetSuccess.
     */
    public final int GreetTimes=3;
    /**
     * Counts successful greetings for the life of this presenter. Replies 1 to 3 raise it to 1, 2,
     * 3 and call greetFirst; the fourth sees 3 < 3 false and calls greetSuccess.
     */
    private int greetTimes=0;
    private HashMap<String, ImageView> greetStatus = null;
    private UsersP userP = null;
    

    public YuanfenPresenter(IYuanFenView view) {
        this.iview = view;
        userController = ControllerFactory.getUserController();
        // Building callbackUsers here means getData normally finds it already set.
        initCallback();
    }

	@Override
	public void onDestroy() {
		
	}


	@Override
	public void onCreate(Context context) {
		
	}

	/**
	 * Prefers the reply province, falls back to the home province when that is null or contains
	 * 不限, then to defPro when the result is null or empty. Requires the current local user to be
	 * non-null.
	 */
	public String getUserProvince(String defPro) {
	    String province = getUserController().getCurrentLocalUser().getRe_province();
        if(getUserController().getCurrentLocalUser().getRe_province()==null
                ||getUserController().getCurrentLocalUser().getRe_province().contains("不限")){
            province = getUserController().getCurrentLocalUser().getProvince();
        }
        if(TextUtils.isEmpty(province)){
            province = defPro;
        }
	    return province;
	}

	public void visit(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		// Opens the user's detail page through the app's function router with a form holding only
		// the uid.
		getAppController().getFunctionRouter().userDetails(form);
	}

	public void changeProvince(String province) {
	    RuntimeData.getInstance().getSelfData().setRe_province(province);
	    // The widget's refreshProvince clears the cards and asks for the page after users, so
	    // forgetting the loaded page makes that the new province's first page.
	    users = null;
	    iview.refreshProvince(null);
    }
	
    private ImageView greetFinish(String uid) {
        return greetStatus.remove(uid);
    }
	
	private void initGreetCallback() {
		if (callbackgreet == null) {
			callbackgreet = new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					// A null reply counts as a failure: a network error text if the network is up,
					// otherwise the view's offline prompt.
					if (obj == null) {
						if (isNetAvailable()) {
							iview.greetFail(iview.getContext().getString(
									R.string.network_error));
						} else {
							iview.netUnablePrompt();
						}
					} else if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					    if(greetTimes < GreetTimes){
				               greetTimes++;
				               iview.greetFirst(obj.getError_reason());
					    } else{
					           iview.greetSuccess(obj.getError_reason());
					    }
					} else {
					    iview.greetFail(obj.getError_reason());
					}

				}
			};
		}
	}

  public boolean isGreetToday(String uid) {
    return this.getUserController().isGreetToday(uid);
  }
    
	public void greet(String uid) {
		initGreetCallback();

        if (greetStatus == null) {
            greetStatus = new HashMap<String, ImageView>();
        }
        
		getUserController().greet(uid,"pop", callbackgreet);
	}
	
	public void alreadyGreet() {
	    iview.alreadyGreet();
	}
	
	/**
	 * Requests the page of users following the given one.
	 * 
	 * @param users
	 *            the last loaded page, or null for the first page
	 */
	public void getData(UsersP users) {
		// The view is told a request started before it is sent; YuanfenWidget shows its progress
		// bar and informs its host.
		iview.startRequestData();
		if (callbackUsers == null) {
			initCallback();
		}
		getUserController().getUsersNextPage(users, callbackUsers);
	}

	public UserGroupUIB getItem(int position) {
		return currentUIPageData.get(position);
	}

	public int getCount() {
		return currentUIPageData.size();
	}

	public void getFirstPage() {
	    // The progress bar shows only until a page has loaded.
	    if(users==null){
	        iview.showProgress();
	    }
		getData(null);
	}

	public void getNextPage() {
		// Passes the last successful page; if none has loaded yet, users is null and this asks for
		// the first page.
		getData(users);

	}

	private void initCallback() {
		callbackUsers = new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				// Nothing further happens here unless checkCallbackData accepts the reply.
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// users moves forward only on success, so after a failed page the next
						// request again asks for the page after the last good one.
						users = obj;
		                 iview.getDataSuccess(obj);
					} else {
						iview.getDataFail(obj.getError_reason());
					}
				}
			}
		};
	}

	public UsersP getUsersP() {
		return users;
	}

    public IUserController getUserController() {
        return userController;
    }
	
    
    
    @Override
    public IView getIView() {
      return iview;
    }

    
    

}
