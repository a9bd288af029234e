/*
 * Builds the ordered list of bottom tabs: home first and selected, an optional Flutter tab, then
 * mine. Each entry wraps a TabItemInfo whose TabViewDef carries a label and unselected/selected
 * drawables loaded from app resources; text colors and lottie stay null. The list is sorted by
 * priority at the end of construction.
 */
package com.dalralor.entrance.widget.tab

import com.dalralor.entrance.R
import com.dalralor.entrance.home.HomeFragment
import com.dalralor.entrance.mine.MineFragment
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.hybrid.settings.FlutterSettingsAccessor
import com.dalralor.platform.flutter.FlutterPracticeFragment

/**
 * Every tab here has priority 1, so the comparator returns 0 for each pair and the stable sortWith
 * keeps insertion order: home, flutter if present, mine. A lower priority value would move a tab
 * earlier.
 */
class TabList {
    /**
     * Built eagerly when a TabList is constructed, so resources and the Flutter setting are read
     * at that moment; later changes to the setting do not alter an existing list.
     */
    val tabs = mutableListOf<TabItemInfoWithStatus>().apply {
        // 首页
        add(
            TabItemInfoWithStatus(
                selected = true,
                tabInfo = TabItemInfo(
                    name = "home",
                    tabFragmentClass = HomeFragment::class.java,
                    priority = 1,
                    tabView = TabViewDef(
                        TabText(text = "首页"),
                        TabIcon(
                            defaultIcon = ContextUtils.getAppResources().getDrawable(R.drawable.entrance_home_tab_unselect_icon, null),
                            selectedIcon = ContextUtils.getAppResources().getDrawable(R.drawable.entrance_home_tab_select_icon, null)
                        )
                    )
                )
            )
        )
        // Flutter tab 仅在开关打开时添加
        if (FlutterSettingsAccessor.instance.isFlutterTabEnabled()) {
            // When the setting check is false the list holds two tabs, home and mine; when true it
            // holds three, with Flutter in the middle, unselected.
            add(
                TabItemInfoWithStatus(
                    selected = false,
                    tabInfo = TabItemInfo(
                        name = "flutter",
                        tabFragmentClass = FlutterPracticeFragment::class.java,
                        priority = 1,
                        tabView = TabViewDef(
                            TabText(text = "Flutter"),
                            TabIcon(
                                defaultIcon = ContextUtils.getAppResources().getDrawable(R.drawable.entrance_home_tab_flutter_icon_unselect, null),
                                selectedIcon = ContextUtils.getAppResources().getDrawable(R.drawable.entrance_home_tab_flutter_icon_select, null)
                            )
                        )
                    )
                )
            )
        }
        // 我的
        add(
            TabItemInfoWithStatus(
                selected = false,
                tabInfo = TabItemInfo(
                    name = "mine",
                    tabFragmentClass = MineFragment::class.java,
                    priority = 1,
                    tabView = TabViewDef(
                        TabText(text = "我的"),
                        TabIcon(
                            defaultIcon = ContextUtils.getAppResources().getDrawable(R.drawable.entrance_mine_tab_unselect_icon, null),
                            selectedIcon = ContextUtils.getAppResources().getDrawable(R.drawable.entrance_mine_tab_select_icon, null)
                        )
                    )
                )
            )
        )

        // 按优先级排序
        sortWith { tab1, tab2 -> tab1.tabInfo.priority - tab2.tabInfo.priority }
    }
}
