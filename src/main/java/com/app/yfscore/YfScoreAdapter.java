/*
 * Renders each match result as a list row: the adapter reads the current and the other user from
 * YfScorePresenter, builds a styled title and score line from each Yf_YuanFensB, and sends button
 * taps back to the presenter. Which avatar slot and which wording each user gets depends on
 * whether the row's answer uid equals the current user's uid. Each row starts a heart frame
 * animation and records it in a map keyed by its ImageView, so destroy() can stop them when the
 * screen is torn down. Rows expect the presenter's other user and each item's result and actions
 * to be non-null.
 */
package com.app.yfscore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.YfActionsB;
import com.app.model.protocol.bean.Yf_AnswerData;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YfScoreAdapter extends BaseAdapter {

	/**
	 * Supplies both users and receives the click actions; getView calls getotherUser on it, which
	 * needs the presenter's data to be loaded already.
	 */
	private YfScorePresenter presenter;
	/**
	 * getCount and getItem read this list directly, so it must be non-null.
	 */
	private List<Yf_YuanFensB> list;
	private ImagePresenter imagePresenter;
	private Context context;

	public YfScoreAdapter(Context context, YfScorePresenter presenter,
			List<Yf_YuanFensB> list) {
		this.context = context;
		this.presenter = presenter;
		this.list = list;
		imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	/**
	 * Only replaces the reference; rows change once the owning list view is told through
	 * notifyDataSetChanged.
	 */
	public void setData(List<Yf_YuanFensB> data) {
		this.list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only when no recycled row is given; every field below is set again for each
		// position, so a reused row does not keep another item's text, images or listeners.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.yf_score_item, null);
		}
		TextView tv_title = (TextView) ViewHolder.get(convertView,
				R.id.tv_desc_title);
		TextView tv_score = (TextView) ViewHolder.get(convertView,
				R.id.tv_score_num);
		TextView tv_content = (TextView) ViewHolder.get(convertView,
				R.id.tv_yfscore_desc);
		TextView tv_check_answer = (TextView) ViewHolder.get(convertView,
				R.id.tv_check_answer);
		Button btn_send_answer = (Button) ViewHolder.get(convertView,
				R.id.btn_yf_send_answer);
		Button btn_mail = (Button) ViewHolder.get(convertView, R.id.btn_yf_mail);
		ImageView answer_avatar = (ImageView) ViewHolder.get(convertView,
				R.id.iv_receicer_avatar);
		ImageView question_avatar = (ImageView) ViewHolder.get(convertView,
				R.id.iv_send_avatar);
		SpannableStringBuilder builder;
		final Yf_YuanFensB yuanFensB = (Yf_YuanFensB) getItem(position);
		// Branches on who answered: when the current user is the answerer, their avatar goes in
		// the answer slot and their name leads the title; otherwise the roles swap.
		if (yuanFensB.getAnswer_uid()
				.equals(presenter.getCurrentUser().getUid())) {
			imagePresenter.displayImageWithNoCache(presenter.getCurrentUser()
					.getAvatar(), answer_avatar);
			imagePresenter.displayImageWithNoCache(presenter.getotherUser()
					.getAvatar_url(), question_avatar);
			String title = presenter.getCurrentUser().getNickname() + "回答了"
					+ presenter.getotherUser().getNickname() + "的问题";
			builder = new SpannableStringBuilder(title);
			// Spans are placed by character offsets. With a current nickname of 4 chars and an
			// other nickname of 3, the title is 4 + 3 (回答了) + 3 + 3 (的问题) = 13 chars, so the spans
			// are colored 0..4, plain 4..7, colored 7..10 and plain 10..13.
			builder.setSpan(
					new ForegroundColorSpan(0xff01becc),
					0,
					presenter.getCurrentUser().getNickname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new StyleSpan(Typeface.NORMAL),
					presenter.getCurrentUser().getNickname().length(),
					presenter.getCurrentUser().getNickname().length() + 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new ForegroundColorSpan(0xffff9933),
					presenter.getCurrentUser().getNickname().length() + 3,
					presenter.getCurrentUser().getNickname().length() + 3
							+ presenter.getotherUser().getNickname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new StyleSpan(Typeface.NORMAL),
					presenter.getCurrentUser().getNickname().length() + 3
							+ presenter.getotherUser().getNickname().length(),
					title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			String scores = null;
			// Sex 1 on the current user selects 她 for the other user; any other value selects 他.
			if (presenter.getCurrentUser().getSex() == 1) {
				scores = "你和她的般配度达:" + yuanFensB.getResult().getScore() + "%";
			} else {
				scores = "你和他的般配度达:" + yuanFensB.getResult().getScore() + "%";
			}
			SpannableStringBuilder builder1 = new SpannableStringBuilder(scores);
			// Offset 9 is the length of the fixed prefix 你和她的般配度达:, so the red color and the 1.5x
			// size cover only the score and the %; if the prefix text changes, this offset must
			// change with it.
			builder1.setSpan(new ForegroundColorSpan(Color.RED), 9,
					scores.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder1.setSpan(new RelativeSizeSpan(1.5f), 9, scores.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_score.setText(builder1);

		} else {

			imagePresenter.displayImageWithNoCache(presenter.getCurrentUser()
					.getAvatar(), question_avatar);
			imagePresenter.displayImageWithNoCache(presenter.getotherUser()
					.getAvatar_url(), answer_avatar);

			String title = presenter.getotherUser().getNickname() + "回答了"
					+ presenter.getCurrentUser().getNickname() + "的问题";
			builder = new SpannableStringBuilder(title);
			// Same offset scheme as the other branch, with the other user's nickname first: the
			// first span ends at its length, and 回答了 covers the next 3 chars.
			builder.setSpan(
					new ForegroundColorSpan(0xff01becc),
					0,
					presenter.getotherUser().getNickname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new StyleSpan(Typeface.NORMAL),
					presenter.getotherUser().getNickname().length(),
					presenter.getotherUser().getNickname().length() + 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new ForegroundColorSpan(0xffff9933),
					presenter.getotherUser().getNickname().length() + 3,
					presenter.getotherUser().getNickname().length() + 3
							+ presenter.getCurrentUser().getNickname().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new StyleSpan(Typeface.NORMAL),
					presenter.getotherUser().getNickname().length() + 3
							+ presenter.getCurrentUser().getNickname().length(),
					title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			String scores = null;
			if (presenter.getCurrentUser().getSex() == 1) {
				scores = "她和你的匹配度达:" + yuanFensB.getResult().getScore() + "%";
			} else {
				scores = "他和你的匹配度达:" + yuanFensB.getResult().getScore() + "%";
			}
			SpannableStringBuilder builder1 = new SpannableStringBuilder(scores);
			// Offset 9 again matches the 9-character prefix 她和你的匹配度达:.
			builder1.setSpan(new ForegroundColorSpan(Color.RED), 9,
					scores.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder1.setSpan(new RelativeSizeSpan(1.5f), 9, scores.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_score.setText(builder1);
			// This plain string replaces the styled score set on the line above, so in this branch
			// the row shows only this text.
			tv_score.setText("TA符合我" + yuanFensB.getResult().getScore()
					+ "%的要求");
		}

		tv_title.setText(builder);
		tv_content.setText(yuanFensB.getResult().getDesc());
		final YfActionsB actionsB = yuanFensB.getResult().getActions();
		// Answering takes precedence over sending when both flags are set; with neither flag set,
		// the button is hidden.
		if (!actionsB.isAnswer_question() && !actionsB.isSend_question()) {
			btn_send_answer.setVisibility(View.GONE);
		} else {
			if (actionsB.isAnswer_question()) {
				btn_send_answer.setVisibility(View.VISIBLE);
				if (presenter.getCurrentUser().getSex() == 1) {
					btn_send_answer.setText("回答她的问题");
				} else {
					btn_send_answer.setText("回答他的问题");
				}
			} else if (actionsB.isSend_question()) {
				btn_send_answer.setVisibility(View.VISIBLE);
				if (presenter.getCurrentUser().getSex() == 1) {
					btn_send_answer.setText("请她回答我的问题");
				} else {
					btn_send_answer.setText("请他回答我的问题");
				}
			}
		}
		// The link wording follows the current user's sex in the same way as the button text.
		UserDetailP userself = presenter.getCurrentUser();
		if(userself.getSex()==1){
			tv_check_answer.setText("查看她的答案");
		}else{
			tv_check_answer.setText("查看他的答案");
		}
		
		// The listener is replaced on every bind, so a recycled row calls back with this row's
		// item; the flags are read again at click time from the captured actionsB.
		btn_send_answer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (actionsB.isAnswer_question()) {
					presenter.answerQuestion(presenter.getotherUser().getUid(),
							yuanFensB.getQid());
				} else if (actionsB.isSend_question()) {
					presenter.sendQuestion(presenter.getotherUser().getUid());
				}

			}
		});
		
		tv_check_answer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view is told to open the answers before the yf_answer temp data is stored,
				// so whatever reads that key must read it after this handler returns.
				presenter.checkAnswers();

				Yf_AnswerData data = new Yf_AnswerData();
				data.setUser(presenter.getotherUser());
				data.setYuanFensB(yuanFensB);
				presenter.getAppController().setTempData("yf_answer", data);
				// The analytics event is chosen by whether the current user answered this row.
				if (yuanFensB.getAnswer_uid().equals(presenter.getCurrentUser().getUid())) {
					MobclickAgent.onEvent(context, "110006");// 查看本人答案
				}else{
					MobclickAgent.onEvent(context, "110007");// 查看朋友答案
				}
				
			}
		});
		
		btn_mail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The other user is copied into a MessageUserB and stored under its own uid as the
				// key before mail() asks the view to open messaging.
				if (presenter.getotherUser() != null) {
					MessageUserB user = new MessageUserB();
					user.setUid(presenter.getotherUser().getUid());
					user.setNickname(presenter.getotherUser().getNickname());
					user.setAvatar(presenter.getotherUser().getAvatar_url());
					presenter.getAppController().setTempData(user.getUid(),
							user);
					presenter.mail();
				}

			}
		});

		// 设置心形动画
		ImageView iv_heart = (ImageView) ViewHolder.get(convertView,
				R.id.iv_heart);
		// The drawable of each row view is kept, so destroy() stops them all.
		iv_heart.setBackgroundResource(R.anim.heart_jump_anim);
		// The cast depends on heart_jump_anim being a frame animation resource; set as the
		// background, it becomes an AnimationDrawable.
		AnimationDrawable animation = (AnimationDrawable) iv_heart.getBackground();
		// Recycled rows reuse the same ImageView as the key, so the map holds one entry per row
		// view rather than one per position.
		animations.put(iv_heart, animation);
		animation.start();

		return convertView;
	}


	private Map<ImageView, AnimationDrawable> animations = new HashMap<ImageView, AnimationDrawable>(); // 心形动画

	/** 释放资源 */
	public void destroy() {
		// Stops each animation but keeps the entries in the map.
		for (AnimationDrawable animation : animations.values())
			animation.stop();

	}

}
