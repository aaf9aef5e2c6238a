/*
 * Builds a full-screen dimmed panel listing the user's system messages, loaded from the server one
 * page at a time. The panel has an unread count, a mark-all-read link, a close button, and empty,
 * error and loading states. show() must run first: it creates the adapter, init() builds the views
 * around it and the click handlers are bound. refresh() then loads the first page, and loadMore()
 * appends later pages using the server's cursor. Opening a row lowers the unread count through the
 * adapter listener. close() saves the ids read locally and logs the unread and newly read counts,
 * and the show* methods switch between the four states.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.ProgressView;
import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;
import com.qihoo.gamecenter.sdk.support.component.ListLoadingFooterView;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.RequestTask;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.SystemMessageLoader;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.List;

public class SystemMessageWindow extends FrameLayout {
    private CloseCallback closeCallback;
    private ProgressView progressView;
    private SystemMessageAdapter adapter;
    private TextView unreadText;
    private TextView markAllReadView;
    private TextView refreshView;
    private View emptyView;
    private TextView errorView;
    private ImageView closeButton;
    private ListView listView;
    private ListLoadingFooterView footerView;
    private int contentWidth;
    private int headerHeight;

    public SystemMessageWindow(Context paramContext,
                               CloseCallback paramCloseCallback, boolean paramBoolean) {
        super(paramContext);
        // The constructor only stores its arguments; no views exist until show() runs.
        this.closeCallback = paramCloseCallback;
        this.autoExpand = paramBoolean;
    }

    private View createListLayout(Context paramContext) {
        FrameLayout localFrameLayout = new FrameLayout(paramContext);
        // A zero height with weight 1 gives this area all the card height left below the header
        // and the mark-all-read link.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1,
                DisplayUtil.dipToPx(paramContext, 0.0F));
        localLayoutParams.weight = 1.0F;
        localFrameLayout.setLayoutParams(localLayoutParams);

        // The empty and error views share this frame with the list, and the show* methods hide the
        // ones not in use.
        this.emptyView = createEmptyView(paramContext);
        localFrameLayout.addView(this.emptyView);

        createErrorView(paramContext);
        localFrameLayout.addView(this.errorView);

        this.listView = new ListView(paramContext);
        FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(-1, -1);
        localLayoutParams1.topMargin = DisplayUtil.dipToPx(paramContext, 10.0F);
        this.listView.setLayoutParams(localLayoutParams1);
        this.listView.setDividerHeight(0);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setScrollBarStyle(33554432);
        this.listView.setBackgroundDrawable(new ColorDrawable(-1));

        // The footer's own load-more callback lets the user retry; loadMore returns at once when
        // there is nothing more or a load is running.
        this.footerView = new ListLoadingFooterView(paramContext, -1, DisplayUtil.dipToPx(paramContext, 45.0F));
        this.footerView.setCallback(new ListLoadingFooterView.LoadMoreCallback() {
            public void onLoadMore() {
                SystemMessageWindow.this.loadMore();
            }
        });
        this.listView.addFooterView(this.footerView);
        // this.adapter must already exist here, so show() creates it before init() builds this
        // layout.
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean nearBottom = false;

            public void onScroll(AbsListView paramAnonymousAbsListView,
                                 int paramAnonymousInt1, int paramAnonymousInt2,
                                 int paramAnonymousInt3) {
                // Near the bottom means fewer than five items below the last visible one: with
                // first 10, visible 8 and total 22, 22 < 23 sets the flag, while a total of 23
                // clears it.
                if (paramAnonymousInt3 < paramAnonymousInt1 + paramAnonymousInt2 + 5) {
                    this.nearBottom = true;
                } else {
                    this.nearBottom = false;
                }
            }

            public void onScrollStateChanged(AbsListView paramAnonymousAbsListView, int paramAnonymousInt) {
                // State 0 is idle, so a page is requested once scrolling stops near the end, not
                // on every scroll frame.
                if ((paramAnonymousInt == 0) && (this.nearBottom)) {
                    SystemMessageWindow.this.loadMore();
                }
            }
        });
        localFrameLayout.addView(this.listView);
        return localFrameLayout;
    }

    private void createErrorView(Context paramContext) {
        this.errorView = new TextView(paramContext);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The view stays GONE until showError() reveals it.
        localLayoutParams.gravity = Gravity.CENTER;
        this.errorView.setLayoutParams(localLayoutParams);
        this.errorView.setTextColor(-6710887);
        this.errorView.setTextSize(1, DisplayUtil.scaleTextSize(paramContext, 15.0F));
        this.errorView.setVisibility(View.GONE);
    }

    private View createEmptyView(Context paramContext) {
        LinearLayout localLinearLayout = new LinearLayout(paramContext);
        FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(-1, -1);
        localLinearLayout.setLayoutParams(localLayoutParams1);
        localLinearLayout.setOrientation(1);
        localLinearLayout.setGravity(17);

        TextView localTextView = new TextView(paramContext);
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        localTextView.setLayoutParams(localLayoutParams2);
        localTextView.setTextColor(-10066330);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(paramContext, 15.0F));
        localTextView.setText("您目前还没有消息");
        localLinearLayout.addView(localTextView);

        // This underlined link is the view the shared click listener sends to refresh().
        this.refreshView = new TextView(paramContext);
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams3.topMargin = DisplayUtil.dipToPx(paramContext, 10.0F);
        this.refreshView.setLayoutParams(localLayoutParams3);
        this.refreshView.setTextColor(-6710887);
        this.refreshView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(paramContext, 12.0F));
        this.refreshView.setText(Html.fromHtml("<u>点击此处重新获取</u>"));
        localLinearLayout.addView(this.refreshView);
        return localLinearLayout;
    }

    /**
     * The card in the middle: the header, "mark all read" and the list. Its size (and the close
     * button's place) follows the screen.
     */
    private View createCard(Context paramContext) {
        android.util.DisplayMetrics screen = paramContext.getResources().getDisplayMetrics();
        // The card is the screen width less 40dp and the screen height less 60dp; for example, if
        // 40dp is 120 pixels, a 1080-pixel screen gives a 960-pixel card.
        this.contentWidth = screen.widthPixels - DisplayUtil.dipToPx(paramContext, 40.0F);
        this.headerHeight = screen.heightPixels - DisplayUtil.dipToPx(paramContext, 60.0F);
        LinearLayout card = new LinearLayout(paramContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(-1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.contentWidth, this.headerHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        card.setLayoutParams(params);
        card.addView(createHeader(paramContext));
        card.addView(createMarkAllReadView(paramContext));
        card.addView(createListLayout(paramContext));
        return card;
    }

    private View createHeader(Context paramContext) {
        LinearLayout localLinearLayout = new LinearLayout(paramContext);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1,
                DisplayUtil.dipToPx(paramContext, 45.0F));
        ThemeManager.getInstance(paramContext).setDrawable(localLinearLayout, 12583118);
        localLinearLayout.setLayoutParams(localLayoutParams);
        localLinearLayout.setOrientation(1);

        TextView localTextView = new TextView(paramContext);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams1.topMargin = DisplayUtil.dipToPx(paramContext, 3.0F);
        localLayoutParams1.gravity = 1;
        localTextView.setLayoutParams(localLayoutParams1);
        localTextView.setIncludeFontPadding(false);
        localTextView.setTextSize(1, DisplayUtil.scaleTextSize(paramContext, 19.0F));
        localTextView.setTextColor(-13421773);
        localTextView.setText("消息详情");
        localLinearLayout.addView(localTextView);

        // The title is fixed, while unreadText stays empty until updateUnreadText fills it.
        this.unreadText = new TextView(paramContext);
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams2.topMargin = DisplayUtil.dipToPx(paramContext, 3.0F);
        localLayoutParams2.gravity = 1;
        this.unreadText.setLayoutParams(localLayoutParams2);
        this.unreadText.setIncludeFontPadding(false);
        this.unreadText.setTextSize(1, DisplayUtil.scaleTextSize(paramContext, 10.0F));
        this.unreadText.setTextColor(-3648256);
        localLinearLayout.addView(this.unreadText);
        return localLinearLayout;
    }

    private View createMarkAllReadView(Context paramContext) {
        // The click listener is attached later, in bindClickListeners.
        this.markAllReadView = new TextView(paramContext);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams.gravity = 5;
        localLayoutParams.topMargin = DisplayUtil.dipToPx(paramContext, 10.0F);
        localLayoutParams.bottomMargin = DisplayUtil.dipToPx(paramContext, 14.0F);
        localLayoutParams.rightMargin = DisplayUtil.dipToPx(paramContext, 12.0F);
        this.markAllReadView.setLayoutParams(localLayoutParams);
        this.markAllReadView.setIncludeFontPadding(false);
        int i = DisplayUtil.dipToPx(paramContext, 10.0F);
        int j = DisplayUtil.dipToPx(paramContext, 3.0F);
        this.markAllReadView.setPadding(i, j, i, j);
        this.markAllReadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(paramContext, 16.0F));
        this.markAllReadView.setTextColor(-37888);
        this.markAllReadView.setText(Html.fromHtml("<u>全部标记为已读</u>"));

        ThemeManager
                .getInstance(paramContext).setStateDrawables(this.markAllReadView, new ColorDrawable(0), new ColorDrawable(436169728), new ColorDrawable(0));

        return this.markAllReadView;
    }

    // Close button in the top-right corner, offset so it sits on the corner of the centered content
    private View createCloseButton(Context paramContext) {
        this.closeButton = new ImageView(paramContext);
        int size = DisplayUtil.dipToPx(paramContext, 41.0F);
        int width = getWidth();
        // The top margin is half the space above and below the card, less half the button, so the
        // button overlaps the card's top edge; for example, height 1920, card 1740 and size 123
        // give 90 - 61 = 29, and a negative result becomes 0.
        int top = (getHeight() - this.headerHeight) / 2 - size / 2;
        int topMargin = top < 0 ? 0 : top;
        // The right margin is half the side gap less a quarter of the button; for example, width
        // 1080, card 960 and size 123 give 60 - 30 = 30. A view not yet measured reports 0 for
        // both sizes, so both margins become 0.
        int right = (width - this.contentWidth) / 2 - size / 4;
        int rightMargin = right >= 0 ? right : 0;
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(size, size);
        localLayoutParams.addRule(11, -1);
        localLayoutParams.addRule(10, -1);
        localLayoutParams.topMargin = topMargin;
        localLayoutParams.rightMargin = rightMargin;
        this.closeButton.setLayoutParams(localLayoutParams);
        ThemeManager.getInstance(paramContext).setStateDrawable(this.closeButton, 4194515, 4194516, 4194516);
        this.closeButton.setOnClickListener(this.clickListener);
        return this.closeButton;
    }

    /**
     * Cursor from the server's last page reply; loadMore sends it to fetch the page after it.
     */
    private String cursor;
    private boolean autoExpand = false;
    /**
     * Unread count shown in the header; updateUnreadText and decrementUnread keep it at 0 or
     * above.
     */
    private int unreadCount = 0;
    /**
     * Set from each reply; while false, loadMore does nothing and the footer is removed.
     */
    private boolean hasMore = false;
    /** A page is being loaded after the rows shown; scrolling asks for no other till it answers. */
    private boolean loadingMore = false;

    /**
     * A single listener serves close, mark-all-read and refresh, telling them apart by which view
     * was tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View paramAnonymousView) {
            if (SystemMessageWindow.this.closeButton == paramAnonymousView) {
                if (SystemMessageWindow.this.closeCallback != null) {
                    SystemMessageWindow.this.closeCallback.onClose();
                }
            } else if (SystemMessageWindow.this.markAllReadView == paramAnonymousView) {
                SystemMessageWindow.this.markAllRead();
            } else if (SystemMessageWindow.this.refreshView == paramAnonymousView) {
                SystemMessageWindow.this.refresh();
            }
        }
    };

    /**
     * The server's unread count from the first page reply, before the local adjustment; it is only
     * used for the close stat.
     */
    private int totalCount = 0;
    /**
     * Counts rows opened for the first time in this window, for the close stat.
     */
    private int newReadCount = 0;

    private void updateUnreadText(int paramInt1, int paramInt2) {
        // A negative unread count becomes 0; for example, (20, -1) shows 20 messages and 0 unread.
        this.unreadCount = (paramInt2 < 0 ? 0 : paramInt2);
        String str = String.format("%d条消息，%d条未读", new Object[]{Integer.valueOf(paramInt1), Integer.valueOf(this.unreadCount)});
        this.unreadText.setText(str);
    }

    private void showError(String paramString) {
        // A null or empty message falls back to the default error text.
        String str = TextUtils.isEmpty(paramString) ? "加载错误！" : paramString;
        this.emptyView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.progressView.dismiss();
        this.markAllReadView.setVisibility(View.GONE);
        this.unreadText.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
        this.errorView.setText(str);
    }

    private void share(String paramString1, String paramString2) {
        // A missing slot becomes empty, which gives the slot string sdklocalslot::-1.
        if (TextUtils.isEmpty(paramString2)) {
            paramString2 = "";
        }
        String str = "sdklocalslot:" + paramString2 + ":-1";
        // The result of the share is only logged; the panel does not change.
        ScreenUtils.share(getContext(), null, null, null, null, null, str, paramString1, new IDispatcherCallback() {
            public void onFinished(String paramAnonymousString) {
                Logger.debug("SystemMessageWindow", "share res: ", paramAnonymousString);
            }
        });
    }

    private void refreshList(List paramList) {
        this.adapter.clear();
        this.adapter.addMessages(paramList);
        this.adapter.notifyDataSetChanged();
    }

    private void openDetail(String paramString) {
        // Opens the detail link with the source tag xiaoxi.
        BbsLauncher.launch(this.mContext, new Intent(), paramString, "xiaoxi");
    }

    private void init() {
        Context localContext = getContext();
        // The frame's own color forms the backdrop around the centered card.
        setBackgroundColor(1073741824);

        RelativeLayout localRelativeLayout = new RelativeLayout(localContext);
        localRelativeLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addView(localRelativeLayout);
        localRelativeLayout.setBackgroundColor(0);
        localRelativeLayout.addView(createCard(localContext));
        // createCard must run first, because the close button's margins read the contentWidth and
        // headerHeight it sets.
        this.closeButton = ((ImageView)createCloseButton(localContext));
        localRelativeLayout.addView(this.closeButton);

        this.progressView = new ProgressView(localContext);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.progressView.setLayoutParams(localLayoutParams);
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.progressView.setViewTips(StringRes.getString(StringRes.StringKeys.loading_tip));
        // The progress overlay is added last so it is drawn over the card.
        addView(this.progressView);
        // The panel starts in the empty state until refresh() gets a reply.
        showEmpty();
    }

    private void bindClickListeners() {
        // This runs after init(), since all three views are created there.
        this.closeButton.setOnClickListener(this.clickListener);
        this.markAllReadView.setOnClickListener(this.clickListener);
        this.refreshView.setOnClickListener(this.clickListener);
    }

    private void showLoading() {
        this.emptyView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.progressView.show();
        this.markAllReadView.setVisibility(View.GONE);
        this.unreadText.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.progressView.dismiss();
        this.markAllReadView.setVisibility(View.GONE);
        this.unreadText.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
    }

    private void showList() {
        this.emptyView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.progressView.dismiss();
        this.markAllReadView.setVisibility(View.VISIBLE);
        this.unreadText.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
    }

    private void decrementUnread() {
        // At 0 nothing changes, so extra onExpand calls cannot push the count below zero; the
        // total shown is the number of rows loaded so far.
        if (this.unreadCount > 0) {
            this.unreadCount -= 1;
            String str = String.format("%d条消息，%d条未读", new Object[] {Integer.valueOf(this.adapter.getCount()), Integer.valueOf(this.unreadCount)});
            this.unreadText.setText(str);
        }
    }

    private void markAllRead() {
        Logger.debug("SystemMessageWindow", "set all readed clicked!");
        // With nothing unread, only a toast appears; otherwise the ids are marked locally and the
        // header shows 0 unread, and the ids are saved when close() stores them.
        if (this.unreadCount <= 0) {
            ToastUtil.show(this.mContext, "没有未读消息了");
        } else {
            this.adapter.markAllRead();
            updateUnreadText(this.adapter.getCount(), 0);
            QHStatDo.event(getContext(), "360sdk_system_message_set_all_read_click", null);
        }
    }

    final void checkLoadMore() {
        int i = this.listView.getLastVisiblePosition();
        int j = this.listView.getCount();
        Logger.debug("SystemMessageWindow", "load data lastVPos = ", Integer.valueOf(i), " total = ", Integer.valueOf(j));
        // getCount includes the footer; for example, last visible 16 and count 22 give 16 + 1 + 5
        // = 22 >= 22, so a page loads. This lets a short first page that does not fill the screen
        // still pull in more rows.
        if (i + 1 + 5 >= j) {
            loadMore();
        }
    }

    private void loadMore() {
        // Nothing is done once the server reports no further pages or while a page is loading, so
        // repeated scroll triggers are harmless.
        if (!this.hasMore || this.loadingMore) {
            return;
        }
        // When offline, the footer just returns to its load-more state and no request is sent.
        if (!AppUtils.isNetworkAvailable(this.mContext)) {
            this.footerView.showLoadMore();
        } else {
            this.footerView.showLoading();
            // Set before the request is sent, so scroll events during it return early.
            this.loadingMore = true;
            // The loader is given the access token, the current cursor and "0".
            new SystemMessageLoader(this.mContext, new RequestTask.LoadCallback() {
                /** As refresh's answer, but the page is added after the rows shown. */
                public void handleMoreResult(int res, String message, SystemMessageLoader.MessageListResult result) {
                    // Cleared before the reply is checked, so a failed page can be retried from
                    // the footer.
                    SystemMessageWindow.this.loadingMore = false;
                    // A null or login-needed reply leaves the rows, the cursor and hasMore as they
                    // were.
                    if (result == null || result.needLogin()) {
                        SystemMessageWindow.this.footerView.showLoadMore();
                        return;
                    }
                    SystemMessageWindow.this.cursor = result.getCursor();
                    SystemMessageWindow.this.hasMore = result.hasMore();
                    SystemMessageWindow.this.adapter.addMessages(result.getMessages());
                    SystemMessageWindow.this.adapter.notifyDataSetChanged();
                    // The unread count is kept as it was; only the total changes, to the new row
                    // count.
                    SystemMessageWindow.this.updateUnreadText(SystemMessageWindow.this.adapter.getCount(),
                            SystemMessageWindow.this.unreadCount);
                    // With no further pages the footer is removed; refresh adds it back if a later
                    // reply has more.
                    if (SystemMessageWindow.this.hasMore)
                        SystemMessageWindow.this.footerView.showLoadMore();
                    else
                        SystemMessageWindow.this.listView.removeFooterView(SystemMessageWindow.this.footerView);
                }

                @Override
                public void onResult(int res, String message, Object result) {
                    handleMoreResult(res, message, (SystemMessageLoader.MessageListResult) result);
                }
            }).execute(new String[] { SdkConfig.getAccessToken(), this.cursor, "0" });
        }
    }

    public void show() {
        this.adapter = new SystemMessageAdapter(getContext(), new SystemMessageAdapter.OnItemActionListener() {
            public void onExpand(String paramAnonymousString) {
                // onExpand fires once for each row read for the first time, so each such open
                // lowers unread by one and adds one new read.
                SystemMessageWindow.this.decrementUnread();
                SystemMessageWindow.this.newReadCount += 1;
            }

            public void onShare(String paramAnonymousString1, String paramAnonymousString2) {
                SystemMessageWindow.this.share(paramAnonymousString1, paramAnonymousString2);
            }

            public void onDetail(String paramAnonymousString) {
                SystemMessageWindow.this.openDetail(paramAnonymousString);
            }
        });
        // The adapter is created above before init(), because createListLayout passes it to the
        // list.
        init();
        bindClickListeners();
        // Marks the window as open in the manager; close() clears the flag.
        SystemMessageManager.getInstance(getContext()).setWindowShowing(true);
    }

    public void refresh() {
        // When offline, only a toast appears and the current state stays on screen.
        if (!AppUtils.isNetworkAvailable(this.mContext)) {
            ToastUtil.show(this.mContext, "无法连接到网络，请检查您的手机网络设置！");
        } else {
            showLoading();
            // The loader is given a null cursor, which asks for the first page.
            new SystemMessageLoader(this.mContext, new RequestTask.LoadCallback() {
                public void handleResult(int res, String message, SystemMessageLoader.MessageListResult result) {
                    List localList = null;
                    if (result != null) {
                        if (result.needLogin()) {
                            SystemMessageWindow.this.showError("需要重新登陆~");
                            return;
                        }
                        localList = result.getMessages();
                        SystemMessageWindow.this.cursor = result.getCursor();
                        int j = result.getUnreadCount();
                        // totalCount takes the server's unread count before the local adjustment
                        // below.
                        SystemMessageWindow.this.totalCount = j;
                        String str = SystemMessageWindow.this.adapter.getExpandedMsgId();
                        // A message opened from outside through setExpandMsg is already read here,
                        // so if the server still lists it as unread the count drops by one; for
                        // example, 5 unread with that id among them shows 4.
                        if ((!TextUtils.isEmpty(str)) && (result.getUnreadIds().contains(str))) {
                            j -= 1;
                        }
                        // The total shown is the size of this first page only.
                        SystemMessageWindow.this.updateUnreadText(localList.size(), j);

                        SystemMessageWindow.this.hasMore = result.hasMore();
                    }
                    // A null reply or an empty page both end in the empty state; a null reply also
                    // leaves hasMore unchanged.
                    if ((localList != null) && (localList.size() > 0)) {
                        SystemMessageWindow.this.showList();
                        // The page replaces any rows shown before instead of adding to them.
                        SystemMessageWindow.this.refreshList(localList);
                        if (!SystemMessageWindow.this.hasMore) {
                            SystemMessageWindow.this.listView.removeFooterView(SystemMessageWindow.this.footerView);
                        } else {
                            // An earlier reply with no more pages may have removed the footer, so
                            // it is added back only when missing.
                            if (SystemMessageWindow.this.listView.getFooterViewsCount() == 0)
                                SystemMessageWindow.this.listView.addFooterView(SystemMessageWindow.this.footerView);
                            // Posting waits until the list has laid out the new rows; getHandler
                            // returns null while the view is detached, and then no check runs.
                            Handler handler = SystemMessageWindow.this.getHandler();
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SystemMessageWindow.this.checkLoadMore();
                                    }
                                });
                            }
                        }
                    }else {
                        showEmpty();
                    }
                }

                @Override
                public void onResult(int res, String message, Object result) {
                    handleResult(res, message, (SystemMessageLoader.MessageListResult) result);
                }
            }).execute(new String[] { SdkConfig.getAccessToken(), null, "0" });
        }
    }

    public void close() {
        if (this.adapter != null) {
            // The adapter is null only if show() never ran, in which case there are no read ids to
            // save.
            SystemMessageManager.getInstance(this.mContext).saveReadIds(this.adapter.getReadIds());
        }
        SystemMessageManager.getInstance(this.mContext).setWindowShowing(false);
        HashMap localHashMap = new HashMap();
        // Both counts go into the stat map as strings.
        localHashMap.put("system_message_unread_message_count", this.totalCount + "");
        localHashMap.put("system_message_new_read_message_count", this.newReadCount + "");
        QHStatDo.event(getContext(), "360sdk_system_message_ui_close", localHashMap);
    }

    public void setExpandMsg(String paramString) {
        // This needs show() to have run, since the adapter is created there, and should come
        // before refresh so its unread adjustment sees the id.
        this.adapter.setExpandedMsg(paramString);
    }

    /**
     * Called when the close button is tapped; the window itself only forwards the tap.
     */
    public static abstract interface CloseCallback {
        public abstract void onClose();
    }
}
