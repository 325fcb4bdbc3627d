/*
 * Hosts a stack of user cards with love and pass buttons and forwards its results to a host view.
 * onCreateContent creates the presenter, loads the layout and builds the CardView with an empty
 * MyCardAdapter; onAfterCreate and onResume request the first page, and getDataSuccess swaps in an
 * adapter over the new list. A card sent right, by drag or by the love button, ends in onGoRight
 * reading the uid tag and calling greet on the presenter. Greet replies either play the love
 * animation, when btnClick was set, or go to the host through iwidgetView. dataPostion tracks the
 * top card: inceaseData advances it and onItemClear resets it while requesting the next page.
 */
package com.app.yuanfen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.activity.persenter.Presenter;
import com.app.cardwidget.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.UsersP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.yuanfen.utils.Utils;
import com.chiemy.cardview.view.CardView;

/**
 * 左边。 喜欢，，右边边 ，不喜欢。。。点击header  -----》 visit()
 * 
 */

@SuppressLint("NewApi")
public class YuanfenWidget extends BaseWidget implements IYuanFenView,
		CardView.OnCardClickListener, android.view.View.OnClickListener {

	private IYuanFenWidgetView iwidgetView = null;
	private YuanfenPresenter cardPresenter = null;
	private ProgressBar progressBar = null;

	private CardView cardView = null;
	private MyCardAdapter adapter;

	private ImageView imgView_anime; // 喜欢 动画
	private ImageView imgView_btn_love; // 喜欢 按钮
	private ImageView imgView_btn_pass; // 不喜欢 按钮

	private Animation anime = null;

	/**
	 * Set through setWhetherBtnClick; when true the next greetFirst or greetSuccess plays the love
	 * animation instead of passing the hint on, and either one resets it to false.
	 */
	private boolean btnClick;//判断左右oo   点击的还是滑动事件

	public YuanfenWidget(Context context) {
		super(context);
	}

	public YuanfenWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YuanfenWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initCardUI() {
		cardView = (CardView) findViewById(R.id.cardView1);
		cardView.setOnCardClickListener(this);
		cardView.setItemSpace(Utils.convertDpToPixelInt(getContext(), 19));
		// Starts with an empty adapter; getDataSuccess only fills the stack when this adapter
		// exists, so initCardUI must run first.
		adapter = new MyCardAdapter(getContext(), cardView, cardPresenter);
		cardView.setAdapter(adapter);
		// The cast requires the widget's context to be an Activity.
		cardView.setCtx((Activity) getContext());
	}

	private void showLoveAnime() {
		imgView_anime.setVisibility(View.VISIBLE);
		imgView_anime.startAnimation(anime);
		// The task sends the card right and hides the animation view once its delay ends.
		new AnimeTask().execute();
	}

	/*
	 *change pronvice 
	 */
	public void changeProvince(String province) {
	    cardPresenter.changeProvince(province);
	}
	@Override
	public void onRestart() {
		super.onRestart();
		onMoveOut();
	}

	@Override
	protected void onCreateContent() {
		// The presenter must exist before initCardUI, since the adapter constructor reads the
		// presenter's view.
		getPresenter();
		loadLayout(R.layout.yuanfen_card_widget);
		progressBar = (ProgressBar) findViewById(R.id.pgb_wait);
		imgView_anime = (ImageView) findViewById(R.id.imgView_anime);
		anime = AnimationUtils.loadAnimation(getContext(),
				R.anim.transition_in);
		imgView_btn_love = (ImageView) findViewById(R.id.imageView_main_love_btn);
		imgView_btn_pass = (ImageView) findViewById(R.id.imageView_main_pass_btn);
		initCardUI();
	}

    public String getUserProvince(String def) {
        return cardPresenter.getUserProvince(def);
    }
	
	@Override
	protected void addViewAction() {
		imgView_btn_love.setOnClickListener(this);
		imgView_btn_pass.setOnClickListener(this);
		
		// Swaps to the pressed drawable on touch down and back on up; returning false leaves the
		// event unconsumed so the click listener still runs.
		imgView_btn_love.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imgView_btn_love.setImageResource(R.drawable.love_btn_press);
					break;
				case MotionEvent.ACTION_UP:
					imgView_btn_love.setImageResource(R.drawable.love_btn);
					break;
				}
				return false;
			}
		});
		imgView_btn_pass.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imgView_btn_pass.setImageResource(R.drawable.pass_btn_press);
					break;
				case MotionEvent.ACTION_UP:
					imgView_btn_pass.setImageResource(R.drawable.pass_btn);
					break;
				}
				return false;
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		if (cardPresenter == null) {
			cardPresenter = new YuanfenPresenter(this);
		}
		return cardPresenter;
	}

	@Override
	protected void onAfterCreate() {
		cardPresenter.getFirstPage();
		startRequestData();
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IYuanFenWidgetView; most callbacks below forward to it and need
		// it set before the first request.
		this.iwidgetView = (IYuanFenWidgetView) iview;
	}

	@Override
	public void netUnable() {
		iwidgetView.netUnable();
		hiddenProgress();

	}

	@Override
	public void netUnablePrompt() {
		iwidgetView.netUnablePrompt();
		hiddenProgress();
	}

	@Override
	public void requestDataFail(String hit) {
		iwidgetView.requestDataFail(hit);
		hiddenProgress();
	}

	@Override
	public void onResume() {
		super.onResume();

        // The refresh flag is consumed once: the first page is reloaded and the flag cleared.
        if (RuntimeData.getInstance().isNeed_refresh()){
            cardPresenter.getFirstPage();
            RuntimeData.getInstance().setNeed_refresh(false);
        }
		
		
        // Also reloads when no page has loaded yet, so a flagged resume with no page requests the
        // first page twice.
        if (cardPresenter.getUsersP()==null){
			cardPresenter.getFirstPage();
		}
	}

	@Override
	public void requestDataFinish() {
		hiddenProgress();
	}

	@Override
	public void startRequestData() {
		showProgress();
		iwidgetView.startRequestData();
	}

	@Override
	public void hiddenProgress() {
		if (progressBar.getVisibility() != View.GONE) {
			progressBar.setVisibility(View.GONE);
		}
		// Every call also tells the host the request finished, even when the bar was already
		// hidden.
		iwidgetView.requestDataFinish();
	}

	@Override
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void alreadyGreet() {
		iwidgetView.greetSuccess(this.getContext().getResources().getString(R.string.yuanfen_already_greet));
		// An already greeted user gets the already-greeted text through greetSuccess, and the card
		// is sent right with its touch and sliding state reset.
		cardView.goRight(true);
        cardView.initDownXY();
        cardView.isSliding = false;
	}

	@Override
	public void greetSuccess(String hint) {

	    if (btnClick) {
            showLoveAnime();
        }else{
            iwidgetView.greetSuccess(hint);
            // Without the animation the card is released here; with it, AnimeTask releases it
            // after the delay.
            cardView.isSliding = false;
        }
        btnClick = false;
	}

	@Override
	public void greetFirst(String hint) {

        if (btnClick) {
            showLoveAnime();
        }else{
            iwidgetView.greetFirst(hint);
            cardView.isSliding = false;
        }
        btnClick = false;
	}


	@Override
	public void greetFail(String hit) {
		iwidgetView.greetFail(hit);
		// A failed greeting resets the touch start and sliding flag but does not move the card.
		cardView.initDownXY();
        cardView.isSliding = false;
	}

	@Override
	public void onDislike(String uid) {

	}


	@Override
	public void onLike(String uid) {
		// A card whose avatar had no tag gives a null uid and is not greeted.
		if (uid != null) {
			cardPresenter.greet(uid);
		}
	}

	@Override
	public void getDataSuccess(UsersP usersP) {

			if(cardView != null && adapter != null){
				// Each page gets a new adapter over its list, replacing the whole stack, and the
				// buttons disabled by onItemClear become clickable again.
				adapter = new MyCardAdapter(getContext(), usersP.getList(),cardView,cardPresenter);
                // The title is the first user's province; an empty page leaves it as it is.
                if (!usersP.getList().isEmpty()) setLeftTitle(usersP.getList().get(0).getProvince());
				cardView.setAdapter(adapter);
				cardView.setCanMove(true);
				imgView_btn_love.setClickable(true);
				imgView_btn_pass.setClickable(true);
			}else {if (MLog.debug)Log.e("XX", "getDataSuccess:adapter\u6d93\ufffdnull");}
		// Runs whether or not the stack was updated, so the progress bar always closes.
		hiddenProgress();

	}

	@Override
	public void getDataFail(String errorReason) {
		hiddenProgress();
	}

	private class AnimeTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			cardView.goRight(true);
			imgView_anime.setVisibility(View.GONE);
	        cardView.isSliding = false;
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeps off the main thread; onPostExecute then runs on the main thread, where
				// the card views can be touched.
				Thread.sleep(666);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	@Override
	public void onCardClick(View view, int position) {
		// Picks the top card's user by dataPostion modulo the list size, e.g. size 5 and
		// dataPostion 7 give index 2. The list must be non-empty, since a size of 0 makes the
		// modulo throw.
		cardPresenter.visit(adapter.getData().get(dataPostion % adapter.getData().size()).getUid());
	
	}

	@Override
	public void onItemClear() {
		// The next page is requested before the stack is cleared, the position reset and the
		// buttons disabled until getDataSuccess re-enables them.
		cardPresenter.getNextPage();
		dataPostion = 0;
		adapter.clear();
		imgView_btn_love.setClickable(false);
		imgView_btn_pass.setClickable(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The widget neither handles nor intercepts touches, leaving them to its child views.
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return false;
	}
	
	
	@Override
	public void onGoRight(View v) {
		ImageView imgView_avatar;
		if (v != null) {
			imgView_avatar = (ImageView) v.findViewById(R.id.imgView_avatar);
			String uid = null;
			if (imgView_avatar != null) {
				// MyCardAdapter stores the user's uid in this tag.
				uid = (String) imgView_avatar.getTag();
				onLike(uid);
			}
		}
			
	}
	
	@Override
	public void refreshProvince(UsersP usersP) {
	    // The argument is ignored; after changeProvince cleared the presenter's page,
	    // onItemClear's next-page request fetches the new province's first page.
	    onItemClear();
	}
	
	
	@Override
	public void setWhetherBtnClick(boolean btnClick) {
		this.btnClick = btnClick;
		
	}
	
	/**
	 * Index of the top card among the adapter's card views, starting at 0 and reset by
	 * onItemClear.
	 */
	int dataPostion;
	ImageView imgLeft ;  //喜欢OO
	ImageView imgRight;  
	
	private void setLIconVisiable(int left,int right){
	    // Does nothing when no card view exists at dataPostion.
	    View v = adapter.getViewFromCardViews(dataPostion);
        if(v!=null){
            imgLeft = ((MyCardAdapter.ViewHolder) v.getTag()).getLeft_love();
            imgRight = ((MyCardAdapter.ViewHolder) v.getTag()).getRight_pass();
            imgLeft.setVisibility( left );
            imgRight.setVisibility( right );
        } 
	}
	
	@Override
	public boolean showLeftIcon() {
	    // Shows the love overlay on the top card and the pressed love button; returns true.
	    setLIconVisiable( View.VISIBLE , View.GONE );
	    imgView_btn_love.setImageResource(R.drawable.love_btn_press);
	    imgView_btn_pass.setImageResource(R.drawable.pass_btn);
		return true;
	}

	
	@Override
	public boolean showRightIcon() {
        // Mirror of showLeftIcon for the pass side.
        setLIconVisiable( View.GONE , View.VISIBLE );
	    imgView_btn_love.setImageResource(R.drawable.love_btn);
        imgView_btn_pass.setImageResource(R.drawable.pass_btn_press);
		return true;
	}

	@Override
	public void onMoveOut() {
        // Hides both overlays and shows both buttons unpressed.
        setLIconVisiable( View.GONE , View.GONE );
        imgView_btn_love.setImageResource(R.drawable.love_btn);
        imgView_btn_pass.setImageResource(R.drawable.pass_btn);
	}

	@Override
	public void inceaseData() {
		onMoveOut();
		// Clears the highlights of the card leaving the top before the position moves to the next
		// one.
		dataPostion ++ ;
	}

	@Override
	public void onClick(View btn) {
		final int id = btn.getId();
		
        // Taps with no top card do nothing; otherwise both buttons stay disabled until animEnd
        // re-enables them.
        if (cardView.getFirstView()!=null) {
            if (id == R.id.imageView_main_love_btn) {
                showLeftIcon();
                cardView.goRight(true);
            } else {
                showRightIcon();
                cardView.goLeft(true);
            }
            setBtnClickable(false);
        }
		
	}
	@Override
	public void animEnd() {
		setBtnClickable(true);
	}
	
	private void setBtnClickable(boolean clickable) {
		imgView_btn_love.setClickable(clickable);
		imgView_btn_pass.setClickable(clickable);
	}

	public int childCount() {
	    // Delegates to the adapter's content size.
	    return adapter.getContentSize();
	}

	public void resetCardView() {
		// Same as refresh: clears the stack and requests the next page.
		onItemClear();
	}

	public void refresh() {
		onItemClear();
	}

    @Override
    public void setLeftTitle(String leftString) {
        iwidgetView.setLeftTitle(leftString);
    }

}
