/*
 * Host contract for DetailsWidget: it supplies the parameter form and receives forwarded load,
 * greet, follow, black and report results, plus title and navigation requests.
 */
package com.app.details;

import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public interface IDetailsWidgetView extends IView {

	/**
	 * Read by DetailsWidget.onAfterCreate; a null form skips the first load.
	 */
	public UIDForm getParamForm();

	public void finish();

	public void nickName(String nickName);

	// photos
	public void toMorePhotos(PhotoForm form);

	public void greetSuccess(String msg);

	public void greetFail(String errorMsg);

	public void followSuccess(String msg);

	public void followFail(String errorMsg);

	public void blackSuccess(String msg);

	public void blackFail(String msg);

	public void lookAvatar(UserDetailP user);

	public void closeJubaoLahei();

	public void report(String uid);
	
	public void setTitleName(String userName);

}
