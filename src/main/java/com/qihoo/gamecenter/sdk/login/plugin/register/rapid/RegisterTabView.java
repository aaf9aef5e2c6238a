/*
 * Shows a row of equal-width text tabs above a frame that holds the selected tab's page. setTabs
 * copies the items, builds one clickable TextView per item tagged with its index, and forces
 * selectTab on the chosen index; later clicks call selectTab unforced. setTabs must come before
 * any selectTab, which indexes the arrays it creates.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.register.views.RegisterView;

public class RegisterTabView extends LinearLayout {

    private TabItem[] tabs;
    private int currentIndex;
    private TextView[] tabTexts;
    private LinearLayout tabRow;
    private FrameLayout contentFrame;
    private LinearLayout.LayoutParams contentParams;
    private ThemeManager tabStyler;
    private  String title;
    private Activity activity;

    public RegisterTabView(Context context,String title) {
        super(context);
        this.activity= (Activity) context;
        this.title=title;
        this.contentParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        this.tabStyler=ThemeManager.getInstance(activity);
        this.initViews();
    }

    private void initViews() {
        this.setOrientation(VERTICAL);

        this.tabRow=new LinearLayout(activity);

        this.addView(tabRow,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        this.contentFrame=new FrameLayout(activity);
        LayoutParams lp2 =new LayoutParams(LayoutParams.MATCH_PARENT,0);
        lp2.weight=1;
        this.addView(contentFrame,lp2);
    }


    /**
     * Order matters: the frame is cleared before the new page is added, and currentIndex changes
     * last so the old tab is recolored and hidden first. When forced on the current index, the
     * same tab is greyed then turned green, and its page gets onHide then onShow.
     */
    public void selectTab(int index, boolean force){
        if(this.currentIndex != index || force){
            this.contentFrame.removeAllViews();

            this.tabTexts[this.currentIndex].setTextColor(Color.parseColor("#979797"));
            tabTexts[index].setTextColor(Color.parseColor("#32a124"));
            // colors[0] is the unselected background, colors[1] the selected one.
            this.tabStyler.setDrawable(this.tabTexts[this.currentIndex],this.tabs[this.currentIndex].colors[0]);
            this.tabStyler.setDrawable(this.tabTexts[index],this.tabs[index].colors[1]);

            this.contentFrame.addView(this.tabs[index].content.getView(),this.contentParams);

            this.tabs[this.currentIndex].content.onHide();
            this.tabs[index].content.onShow();

            this.currentIndex=index;
        }
    }

    public void setTabs(TabItem[] tabs,int selectedIndex){
        // A null or empty array leaves the current tabs as they are.
        if(tabs!=null && tabs.length>0){
            int tabSize=tabs.length;
            this.tabRow.removeAllViews();
            this.tabs=new TabItem[tabSize];
            this.tabTexts =new TextView[tabSize];
            System.arraycopy(tabs,0,this.tabs,0,tabSize);

            // An out-of-range index falls back to 0, e.g. 3 with two tabs.
            if(selectedIndex<0 || selectedIndex>=tabSize){
                selectedIndex=0;
            }

            // Width 0, height MATCH_PARENT (-1) and weight 1/n share the row equally, e.g. 0.5
            // each for two tabs; one params object serves all tabs.
            LayoutParams lp=new LayoutParams(0,-1);
            lp.weight=1f/tabSize;
            lp.gravity= Gravity.CENTER_VERTICAL;
            int index=0;
            for(TabItem curItem:this.tabs){
                TextView tab=new TextView(activity);

                this.tabTexts[index]=tab;
                tab.setText(curItem.name);
                tab.setGravity(Gravity.CENTER);
                tab.setTag(index);
                tab.setOnClickListener(tabClickListener);
                this.tabRow.addView(tab,lp);

                ++index;
            }
            // Forced so the first tab is drawn even though currentIndex already equals it.
            this.currentIndex=selectedIndex;
            this.selectTab(selectedIndex,true);
        }
    }

    private View.OnClickListener tabClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The tag set in setTabs is the tab's index.
            int index= (Integer) v.getTag();
            selectTab(index,false);
        }
    };

    public class TabItem{

        public String name;
        /**
         * Both backgrounds default to transparent.
         */
        public int[] colors = new int[]{Color.TRANSPARENT,Color.TRANSPARENT};
        public RegisterView content;
    }
}
