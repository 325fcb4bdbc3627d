/*
 * Builds each card of a CardView from a UserSimpleB: a card layout is inflated only when no
 * recycled view is given, and its child views are cached in a ViewHolder kept as the view's tag.
 * The card shows nickname, age with height, distance and the big avatar. The avatar view's tag is
 * set to the user's uid, which YuanfenWidget.onGoRight reads back to greet that user.
 * YuanfenWidget.setLIconVisiable also reads the holder back from the tag to toggle the love and
 * pass icons. The presenter's view is cast to IYuanFenView at construction, so the presenter must
 * wrap an IYuanFenView, which YuanfenPresenter's constructor enforces.
 */
package com.app.yuanfen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.cardwidget.R;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.widget.CircleImageView;
import com.chiemy.cardview.view.CardAdapter;
import com.chiemy.cardview.view.CardView;

import java.util.Collection;

public class MyCardAdapter extends CardAdapter<UserSimpleB> {
	private CardView cardView = null;
	private ImagePresenter imagePresenter;
	private YuanfenPresenter cardPresenter = null;
    private IYuanFenView iview;
    
	private Context context;
	
	public MyCardAdapter(Context context, CardView cv ,YuanfenPresenter cardPresenter) {
		super(context);
		cardView = cv;
		this.context = context;
		this.cardPresenter = cardPresenter;
		iview = (IYuanFenView) cardPresenter.getIView();
		init();
	}

    public MyCardAdapter(Context context, Collection<? extends UserSimpleB> data ,CardView cv,YuanfenPresenter cardPresenter) {
		super(context, data);
		cardView = cv;
		this.context = context;
		this.cardPresenter = cardPresenter;
		iview = (IYuanFenView) cardPresenter.getIView();
		init();
	}

	private void init(){
		// One image presenter serves every card of this adapter, built with the default avatar
		// drawable.
		imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	}
	
	@Override
	protected View getCardView(final int position, View convertView,
			ViewGroup parent) {
	   // If the entry is null the fill below is skipped, so a recycled view keeps the previous
	   // user's texts.
	   final UserSimpleB usb = this.getData().get(position);
	   
		final ViewHolder holder;

		if(convertView == null){
			
			holder = new ViewHolder();
			
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating against parent without attaching gives the view the parent's layout params
			// while leaving the adding of it to the caller.
			convertView = inflater.inflate(R.layout.card_item_layout, parent, false);
			
			holder.txt_name_age  = (TextView) convertView.findViewById(R.id.txt_name_age);
			holder.txt_location   = (TextView) convertView.findViewById(R.id.txt_location);
			holder.txt_age = (TextView)convertView.findViewById(R.id.txt_age);
            holder.imgView_avatar = (CircleImageView) convertView
                    .findViewById(R.id.imgView_avatar);
            holder.imgView_avatar.setRound(15, 15);
			holder.left_love = (ImageView)convertView.findViewById(R.id.imageView_love);
			holder.right_pass =(ImageView)convertView.findViewById(R.id.imageView_pass);
			// YuanfenWidget casts this tag back to ViewHolder, so every view this adapter returns
			// must keep it.
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(usb != null){
			// String.valueOf turns a null nickname into the text "null" instead of throwing; two
			// spaces are appended after the name.
			holder.txt_name_age.setText(new StringBuilder(String.valueOf(usb.getNickname())).append("  ").toString());
			// For age 25 and height 170 this gives "25岁    170cm".
			holder.txt_age.setText(new StringBuilder(String.valueOf(usb.getAge())).append("岁")
					.append("    ").append(usb.getHeight()).append("cm").toString());
			holder.txt_location.setText(usb.getDistance());
			imagePresenter.displayImageWithCacheable(usb.getBig_avatar() ,holder.imgView_avatar);
			// YuanfenWidget.onGoRight casts this tag to String and greets that uid, so the uid
			// must be a String or null.
			holder.imgView_avatar.setTag(usb.getUid());
			
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		private TextView txt_name_age;
		
		/// 位置
		private TextView txt_location;
		private TextView txt_age;
		
		/// 头像
        private CircleImageView imgView_avatar;
		
		/// 按钮
		private Button button_dislike;
		private Button button_love;
		
		/**
		 * The love and pass overlays from the card layout, whose visibility the widget switches
		 * while a card is dragged.
		 */
		private ImageView left_love;
		private ImageView right_pass;
		
		public CircleImageView getImgView_avatar() {
			return imgView_avatar;
		}
		public void setImgView_avatar(CircleImageView imgView_avatar) {
			this.imgView_avatar = imgView_avatar;
		}
		public TextView getTxt_name_age() {
			return txt_name_age;
		}
		public void setTxt_name_age(TextView txt_name_age) {
			this.txt_name_age = txt_name_age;
		}
		public TextView getTxt_location() {
			return txt_location;
		}
		public void setTxt_location(TextView txt_location) {
			this.txt_location = txt_location;
		}
	
		public ImageView getLeft_love() {
			return left_love;
		}
		public void setLeft_love(ImageView left_love) {
			this.left_love = left_love;
		}
		public ImageView getRight_pass() {
			return right_pass;
		}
		public void setRight_pass(ImageView right_pass) {
			this.right_pass = right_pass;
		}
		public Button getButton_dislike() {
			return button_dislike;
		}
		public void setButton_dislike(Button button_dislike) {
			this.button_dislike = button_dislike;
		}
		public Button getButton_love() {
			return button_love;
		}
		public void setButton_love(Button button_love) {
			this.button_love = button_love;
		}
		
	}

}
