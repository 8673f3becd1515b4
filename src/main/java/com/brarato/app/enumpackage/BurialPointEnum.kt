/*
 * Lists fixed identifiers, each paired with a snake_case id and a Chinese label in describing.
 * Every id is the constant's name in lower case. The prefixes group the entries: HOME_ for home
 * page items, NAV_ for the status bar tabs and ADD_ for the add actions.
 */
package com.brarato.app.enumpackage

/**
 * Both values are read-only vals fixed per constant. No map from id to entry is kept, so finding
 * an entry by id means scanning values().
 */
enum class BurialPointEnum(val id: String, val describing: String) {

    HOME_SEARCH("home_search", "首页搜索条"),

    HOME_APPROVAL("home_approval", "首页审批"),
    HOME_LEASE("home_lease", "首页租约"),
    HOME_DEVELOP("home_develop", "首页开发"),
    HOME_FLOW("home_flow", "首页流水"),

    HOME_BILL_WAITING_FOR_COLLECTION("home_bill_waiting_for_collection", "首页待收账单"),


    HOME_BILL_WAITING_FOR_PAYMENT("home_bill_waiting_for_payment", "首页待付账单"),


    HOME_SOON_MOVEIN("home_soon_movein", "首页即将搬入"),
    HOME_SOON_MOVEOUT("home_soon_moveout", "首页即将退租"),

    HOME_BOOK("home_book", "首页预约"),
    HOME_RESERVE("home_reserve", "首页预定"),
    HOME_REPAIR("home_repair", "首页报修"),
    HOME_CLEANING("home_cleaning", "首页保洁"),

    //首页状态栏
    NAV_HOME("nav_home", "首页状态栏首页"),
    NAV_HOUSING("nav_housing", "首页状态栏房源"),
    NAV_REPAIR("nav_repair", "首页状态栏报修"),
    NAV_MINE("nav_mine", "首页状态栏我"),

    ADD_RENT_WHOLE("add_rent_whole", "首页添加整租"),
    ADD_RENT_JOINT("add_rent_joint", "首页添加合租"),
    ADD_SINGLE_BUILDING("add_single_building", "首页添加独栋"),
    ADD_NEW_HOUSE("add_new_house", "首页添加新房"),


    ADD_CONTRACT_TENANT("add_contract_tenant", "首页添加租客合同"),
    ADD_CONTRACT_OWNER("add_contract_owner", "首页添加业主合同"),


    ADD_RESERVE("add_reserve", "首页添加预定"),
    ADD_NEW_CUSTOMER("add_new_customer", "首页添加新客"),
    ADD_BOOKKEEPING("add_bookkeeping", "首页添加记账")


}
