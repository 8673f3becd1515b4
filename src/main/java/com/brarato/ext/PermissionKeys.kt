/*
 * Collects the permission codes as string constants in the object PM, grouped by screen or module
 * with Chinese labels. Every value here is spelled exactly as its constant name, so either form
 * can be searched. The codes carry no logic of their own; when passed to hasPermission, requireAll
 * or requireOneOf in PM.kt they go unchanged to UserManager.hasPermission, so one wrong character
 * silently denies the action. Being const val, each string is inlined into callers at compile
 * time, so changing a value needs every user recompiled. The file PM.kt holds the check functions,
 * not this object.
 */
package com.brarato.ext

// 权限码常量
object PM {
    /**
     * Many codes come in FM and FL pairs with the same suffix; each is its own string, so holding
     * one never satisfies a check for the other unless requireOneOf is given both.
     */
    const val FMCON_R = "FMCON_R"
    const val FMCON_P = "FMCON_P"
    const val FLCON_R = "FLCON_R"
    const val FLCON_P = "FLCON_P"
    const val ACCOUNT_R = "ACCOUNT_R"
    /**
     * The WALLET_ codes R, B, W, Z, C and T carry no label here; their meaning rests wholly on how
     * the checks that use them are written.
     */
    const val FLIMAGES_U="FLIMAGES_U"
    const val WALLET_R="WALLET_R"
    const val WALLET_B="WALLET_B"
    const val WALLET_W="WALLET_W"
    const val WALLET_Z="WALLET_Z"
    const val WALLET_C="WALLET_C"
    const val WALLET_T="WALLET_T"
    /**
     * COSTTYPE_S and COSTTYPE_D sit apart from COSTTYPE_R further down, so the whole COSTTYPE set
     * is found only by searching the prefix.
     */
    const val COSTTYPE_S="COSTTYPE_S"
    const val COSTTYPE_D="COSTTYPE_D"
    const val COSTCHECK_A="COSTCHECK_A"
    const val COSTCHECK_R="COSTCHECK_R"
    const val COSTCHECK_D="COSTCHECK_D"
    /**
     * FMCONINFO_ and FLCONINFO_ share identical labels for R, A, S, D, N, T and C, and the
     * FMCONINFOY_ codes differ only by the marker (原); only the string, never the label, tells
     * them apart.
     */
    const val FMCONINFO_R="FMCONINFO_R"    //客户信息 查看
    const val FLCONINFO_R="FLCONINFO_R"    //客户信息 查看
    const val FMCONINFOY_R="FMCONINFOY_R"  //客户信息(原) 查看
    const val FMCONINFOY_A="FMCONINFOY_A"  //客户信息(原) 添加
    const val FMCONINFO_A="FMCONINFO_A"    //客户信息 添加
    const val FLCONINFO_A="FLCONINFO_A"    //客户信息 添加
    const val FMCONINFO_S="FMCONINFO_S"    //客户信息 标记试用客户
    const val FMCONINFOY_S="FMCONINFOY_S"  //客户信息(原) 标记试用客户
    const val FLCONINFO_S="FLCONINFO_S"    //客户信息 标记试用客户
    const val FMCONINFO_D="FMCONINFO_D"    //客户信息 撤销
    const val FMCONINFOY_D="FMCONINFOY_D"  //客户信息(原) 撤销
    const val FLCONINFO_D="FLCONINFO_D"    //客户信息 撤销
    const val FMCONINFO_N="FMCONINFO_N"    //客户信息 放入公海
    const val FLCONINFO_N="FLCONINFO_N"    //客户信息 放入公海
    const val FMCONINFO_T="FMCONINFO_T"    //客户信息 恢复
    const val FMCONINFOY_T="FMCONINFOY_T"  //客户信息(原) 恢复
    const val FLCONINFO_T="FLCONINFO_T"    //客户信息 恢复
    const val FMCONINFO_C="FMCONINFO_C"    //客户信息 清理
    const val FLCONINFO_C="FLCONINFO_C"    //客户信息 清理
    /**
     * These two-letter suffixes are not symmetric: FLCONINFO_MR has no FMCONINFO_MR, and the two
     * _MO codes carry different labels despite mirrored prefixes.
     */
    const val FLCONINFO_MR="FLCONINFO_MR"   //客户信息(持有房屋，查看)
    const val FMCONINFO_MO="FMCONINFO_MO"   //客户信息(持有房屋，放弃)
    const val FLCONINFO_MO="FLCONINFO_MO"   //客户信息(租用房屋，放弃)
    /**
     * FMCONINFO_UR is a leading part of FMCONINFO_URS, yet they are two unrelated strings to any
     * exact comparison.
     */
    const val FMCONINFO_UR="FMCONINFO_UR"   //客户信息(更新后更新信息，待更新，查看)
    const val FMCONINFO_URS="FMCONINFO_URS"  //客户信息(更新后更新信息，待更新，标记已更新)
    /**
     * BILLFM_ codes each gate one bill action; none implies another, so an action needing several
     * must list them all, for example in requireAll.
     */
    const val BILLFM_ZF = "BILLFM_ZF" //填写缴费信息

    const val BILLFM_GQ = "BILLFM_GQ" //更换期限和金额

    const val BILLFM_CXZF = "BILLFM_CXZF"//撤销

    const val BILLFM_SC = "BILLFM_SC"//删除

    const val BILLFM_TK = "BILLFM_TK"//退款退租

    const val BILLFM_MS="BILLFM_MS"  //面审
    const val BILLFM_CF="BILLFM_CF"  //重复
    const val BILLFM_BJ="BILLFM_BJ"  //编缉账单应缴
    /**
     * BILLFM_DB, JBILLFM_D and JBILLFL_D all carry the same label yet are three distinct codes;
     * choose by string value, not by label.
     */
    const val BILLFM_DB="BILLFM_DB"  //多笔代办已交全款
    const val BILLFM_FK="BILLFM_FK"  //代办放款
    const val BILLFM_TD="BILLFM_TD"  //转定
    const val BILLFM_SK="BILLFM_SK"  //生成收款账单
    const val JBILLFM_D="JBILLFM_D" //多笔代办已交全款
    const val JBILLFM_I="JBILLFM_I" //多笔代办导入
    const val JBILLFM_O="JBILLFM_O" //多笔代办导出
    const val JBILLFL_D="JBILLFL_D" //多笔代办已交全款
    const val JBILLFL_I="JBILLFL_I" //多笔代办导入
    const val JBILLFL_O="JBILLFL_O" //多笔代办导出

    //合同
    const val FMCONRFIRM_I="FMCONRFIRM_I"

    //房源
    const val FMCONRFIRM_M="FMCONRFIRM_M"//标记保存
    /**
     * FMPOTENTIAL_ shares the suffixes A, D, E, F, L, R, T and U with the unlabelled
     * HOUSEPOTENTIAL_ codes below; FMPOTENTIAL_FP has no HOUSEPOTENTIAL_ counterpart.
     */
    const val FMPOTENTIAL_A="FMPOTENTIAL_A"//房源添加
    const val FMPOTENTIAL_R="FMPOTENTIAL_R"//房源查询
    const val FMPOTENTIAL_U="FMPOTENTIAL_U"//房源更新
    const val FMPOTENTIAL_E="FMPOTENTIAL_E"//备注
    const val FMPOTENTIAL_D="FMPOTENTIAL_D"//房源删除
    const val FMPOTENTIAL_F="FMPOTENTIAL_F"//房源跟进
    const val FMPOTENTIAL_T="FMPOTENTIAL_T"//房源恢复
    const val FMPOTENTIAL_L="FMPOTENTIAL_L"//二维码修改
    const val FMPOTENTIAL_FP="FMPOTENTIAL_FP"//撤销跟进

    //房东合同模块权限
    const val FMCONREVIEW_A="FMCONREVIEW_A" //申请审核权限
    /**
     * FMCONREVIEW_ A, B and R mirror FMUNRENTREVIEW_ A, B and R one for one, so a change to one
     * set usually needs the same change in the other.
     */
    const val FMCONREVIEW_B="FMCONREVIEW_B" //审核权限
    const val FMCONREVIEW_R="FMCONREVIEW_R" //查看-启用权限如banner配置

    /**
     * The four BILLLIST codes differ only in their middle letter O, M, H or L, each tied to one
     * stage in its label, and all are _R.
     */
    const val BILLLISTO_R="BILLLISTO_R"   //收款单 代办待审核 查询
    const val BILLLISTM_R="BILLLISTM_R"   //收款单 代办已提交 查询
    const val BILLLISTH_R="BILLLISTH_R"   //收款单 代办已审核 查询
    const val BILLLISTL_R="BILLLISTL_R"   //收款单 代办已放款 查询

    //未租代办合同模块权限
    const val FMUNRENTREVIEW_A="FMUNRENTREVIEW_A" //未租代办申请审核权限
    const val FMUNRENTREVIEW_B="FMUNRENTREVIEW_B" //未租代办审核权限
    const val FMUNRENTREVIEW_R="FMUNRENTREVIEW_R" //未租代办查看-启用权限如banner配置

    //占位水电表抄表权限
    const val WATERMETER_R="WATERMETER_R"//租客水表-查看
    const val WATERMETER_O="WATERMETER_O"//租客水表-放弃
    const val WATERMETER_C="WATERMETER_C"//租客水表-抄表
    const val WATERMETER_I="WATERMETER_I"//租客水表-导入
    const val WATERMETER_F="WATERMETER_F"//租客水表-代填

    const val ELEMETER_R="ELEMETER_R"//租客电表-查看
    const val ELEMETER_O="ELEMETER_O"//租客电表-放弃
    const val ELEMETER_C="ELEMETER_C"//租客电表-抄表
    const val ELEMETER_I="ELEMETER_I"//租客电表-导入
    const val ELEMETER_F="ELEMETER_F"//租客电表-代填

    const val HOTWATERMETER_R="HOTWATERMETER_R"//租客热水表-查看
    const val HOTWATERMETER_O="HOTWATERMETER_O"//租客热水表-放弃
    const val HOTWATERMETER_C="HOTWATERMETER_C"//租客热水表-抄表
    const val HOTWATERMETER_I="HOTWATERMETER_I"//租客热水表-导入
    const val HOTWATERMETER_F="HOTWATERMETER_F"//租客热水表-代填

    //客户
    const val FLCONRFIRM_I="FLCONRFIRM_I"   // 确认
    const val COSTTYPE_R="COSTTYPE_R"    //费用类型 查看
    /**
     * FINANCE_C, O, D and R all carry the same label, so the suffix letter is the only thing that
     * separates them.
     */
    const val FINANCE_C="FINANCE_C"      //财务账户
    const val FINANCE_O="FINANCE_O"      //财务账户
    const val FINANCE_D="FINANCE_D"      //财务账户
    const val FINANCE_R="FINANCE_R"      //财务账户
    const val FINANCEDETAIL_O="FINANCEDETAIL_O"   //财务账户 已接入 放弃
    const val FINANCEDETAIL_R="FINANCEDETAIL_R"   //财务账户 已接入 查看

    //房间模块
    const val ROOMITEMS_R="ROOMITEMS_R" //房间-查看
    const val ROOMITEMS_E="ROOMITEMS_E" //房间-编辑


    const val ROOMQUISER_R="ROOMQUISER_R"    //问卷调查 查看
    const val COMPLAINT_R="COMPLAINT_R"  //投诉

    const val COMPANYNOTICE_R="COMPANYNOTICE_R"    //集团公告 查看
    const val COMPANYNOTICE_A="COMPANYNOTICE_A"    //集团公告 添加

    //运营分析模块
    const val DSTATIS_R = "DSTATIS_R"//运营分析——经纪人

    /**
     * In the analysis group an _R code gates viewing and its _E twin gates Excel export, per the
     * labels; DSTATIS_R has no _E.
     */
    const val STATISOPE_R = "STATISOPE_R"//运营分析——整体视图
    const val STATISOPE_E = "STATISOPE_E"//运营分析——整体视图—导出Excel


    const val STATISFLA_R = "STATISFLA_R"//运营分析——房源

    const val STATISFLA_E = "STATISFLA_E"//运营分析——房源—导出Excel


    const val STATISPROF_R = "STATISPROF_R"//运营分析——客户

    const val STATISPROF_E = "STATISPROF_E"//运营分析——客户—导出Excel


    const val STATISPAYMENTYF_R = "STATISPAYMENTYF_R"//运营分析——代办待提交

    const val STATISPAYMENTYF_E = "STATISPAYMENTYF_E"//运营分析——代办待提交—导出Excel


    const val STATISPAYMENTYS_R = "STATISPAYMENTYS_R"//运营分析——代办已提交

    const val STATISPAYMENTYS_E = "STATISPAYMENTYS_E"//运营分析——代办已提交—导出Excel


    const val STATISPAYMENTDF_R = "STATISPAYMENTDF_R"//运营分析——代办已审核

    const val STATISPAYMENTDF_E = "STATISPAYMENTDF_E"//运营分析——代办已审核—导出Excel

    /**
     * STATISPAYMENTDS_R and its export code STATISPAYMENTDS_E are split by the STATISEMPLOYEECON
     * pair; order inside the object has no effect.
     */
    const val STATISPAYMENTDS_R = "STATISPAYMENTDS_R"//运营分析——代办已放款

    const val STATISEMPLOYEECON_R = "STATISEMPLOYEECON_R"//运营分析——员工会员数——查看
    const val STATISEMPLOYEECON_E = "STATISEMPLOYEECON_E"//运营分析——员工会员数——导出Excel

    const  val  STATISPAYMENTDS_E  =  "STATISPAYMENTDS_E"       //运营分析——代办已放款—导出Excel

    /**
     * The HPREPORT_ codes are all _R and carry no label; each must match its checked string
     * character for character, as spelled here.
     */
    const val HPREPORT_SCHEDULE_R = "HPREPORT_SCHEDULE_R"
    const val HPREPORT_MOETH_R = "HPREPORT_MOETH_R"
    const val HPREPORT_PER_R = "HPREPORT_PER_R"
    const val HPREPORT_TBILL_R = "HPREPORT_TBILL_R"
    const val HPREPORT_RENEW_R = "HPREPORT_RENEW_R"
    const val HPREPORT_APPOINT_R = "HPREPORT_APPOINT_R"
    const val HPREPORT_BILL_R = "HPREPORT_BILL_R"
    const val HPREPORT_REPAIR_R = "HPREPORT_REPAIR_R"
    const val HPREPORT_HOUSE_R = "HPREPORT_HOUSE_R"
    const val HPREPORT_RENTED_R = "HPREPORT_RENTED_R"
    const val HPREPORT_RESERVE_R = "HPREPORT_RESERVE_R"


   // 我的任务

    const val TAPPAGENT_R = "TAPPAGENT_R"      // 合同代理
    /**
     * TAPPAGENT_ and PROMOTE_ each pair _R for viewing with _P for enabling or disabling, per the
     * labels.
     */
    const val TAPPAGENT_P = "TAPPAGENT_P"      // 合同代理—启用/禁用
    const val PROMOTE_R = "PROMOTE_R"      // 推广任务
    const val PROMOTE_P = "PROMOTE_P"      // 推广任务—启用/禁用

    //我的房源
    const val SPACE_R = "SPACE_R"
    /**
     * SPACE_, DISTRIBUTION_R and PUBLISHHOUSE_ carry only their group headings, so per-code
     * meaning is not recorded here.
     */
    const val SPACE_A = "SPACE_A"
    const val SPACE_E = "SPACE_E"
    const val SPACE_D = "SPACE_D"
    const val SPACE_P = "SPACE_P"

    //公海房源
    const val DISTRIBUTION_R = "DISTRIBUTION_R"

    //房源上架
    const val PUBLISHHOUSE_R = "PUBLISHHOUSE_R"
    const val PUBLISHHOUSE_S = "PUBLISHHOUSE_S"

    //(租)维修记录
    const val REPAIR_R = "REPAIR_R"
    /**
     * REPAIR_ and CLEAN_ share the suffixes R, A, C, X and J; VIEWORDER_ below uses R, A, C and J,
     * without X.
     */
    const val REPAIR_A = "REPAIR_A"
    const val REPAIR_C = "REPAIR_C"
    const val REPAIR_X = "REPAIR_X"
    const val REPAIR_J = "REPAIR_J"

    //（租）清洁记录
    const val CLEAN_R = "CLEAN_R"
    const val CLEAN_A = "CLEAN_A"
    const val CLEAN_C = "CLEAN_C"
    const val CLEAN_X = "CLEAN_X"
    const val CLEAN_J = "CLEAN_J"

    //客户-（租）财务信息
    const val FINANCECHECK_R = "FINANCECHECK_R"
    /**
     * FINANCECHECK_ adds B to the usual R, A and E, matching no other group here.
     */
    const val FINANCECHECK_A = "FINANCECHECK_A"
    const val FINANCECHECK_E = "FINANCECHECK_E"
    const val FINANCECHECK_B = "FINANCECHECK_B"
    //客户-看房预约
    const val VIEWORDER_R = "VIEWORDER_R"
    /**
     * VIEWORDER_ codes start from R like most groups; the group heading is their only label.
     */
    const val VIEWORDER_A = "VIEWORDER_A"
    const val VIEWORDER_C = "VIEWORDER_C"
    const val VIEWORDER_J = "VIEWORDER_J"

    //客户-（租）在线合同
    const val ONLINECON_R = "ONLINECON_R"
    const val ONLINECON_A = "ONLINECON_A"
    const val ONLINECON_D = "ONLINECON_D"
    const val ONLINECON_E = "ONLINECON_E"
    const val ONLINECON_I = "ONLINECON_I"
    const val ONLINECON_P = "ONLINECON_P"
    //客户-更新记录
    const val CHINKIN_I = "CHINKIN_I"
    /**
     * The CHINKIN_ group has no _R code, so it offers nothing to gate simple viewing.
     */
    const val CHINKIN_A = "CHINKIN_A"
    const val CHINKIN_E = "CHINKIN_E"
    const val CHINKIN_D = "CHINKIN_D"
    const val CHINKIN_O = "CHINKIN_O"
    //房间信息
    const val FLROOMITEMS_R = "FLROOMITEMS_R"
    const val FLROOMITEMS_E = "FLROOMITEMS_E"
    //客户-设备信息
    const val DEVICE_A = "DEVICE_A"
    const val DEVICE_R = "DEVICE_R"
    //客户-锁记录
    const val LOCK_I = "LOCK_I"
    /**
     * LOCK_ holds seven codes, I, O, A, D, E, C and U, none of them labelled.
     */
    const val LOCK_O = "LOCK_O"
    const val LOCK_A = "LOCK_A"
    const val LOCK_D = "LOCK_D"
    const val LOCK_E = "LOCK_E"
    const val LOCK_C = "LOCK_C"
    const val LOCK_U = "LOCK_U"

    /**
     * LOCKOPEN_L is a separate prefix, so holding any LOCK_ code grants nothing for it.
     */
    const val LOCKOPEN_L = "LOCKOPEN_L"
    //客户-房间公告
    const val NOTICEF_R = "NOTICEF_R"
    /**
     * NOTICEF_, NOTICEI_, NOTICEO_ and NOTICES_ each use the same three suffixes R, D and S, told
     * apart by the letter after NOTICE.
     */
    const val NOTICEF_D = "NOTICEF_D"
    const val NOTICEF_S = "NOTICEF_S"
    //客户-房间合同驳回
    const val NOTICEI_R = "NOTICEI_R"
    const val NOTICEI_D = "NOTICEI_D"
    const val NOTICEI_S = "NOTICEI_S"
    //客户-在线签约
    const val NOTICEO_R = "NOTICEO_R"
    const val NOTICEO_D = "NOTICEO_D"
    const val NOTICEO_S = "NOTICEO_S"
    //租客记录-账单过期
    const val NOTICES_R = "NOTICES_R"
    const val NOTICES_D = "NOTICES_D"
    const val NOTICES_S = "NOTICES_S"

    //资产模块
    //资产授权
    const val PROPERTYDELIVERY_R = "PROPERTYDELIVERY_R"
    //费用管理
    const val COST_A = "COST_A"     //费用管理 添加
    /**
     * The COST_ codes are unrelated to PMPurchase.COST, whose value is the different string
     * SYSCOSTLOG_M despite the similar name.
     */
    const val COST_E = "COST_E"     //费用管理 编辑
    const val COST_D = "COST_D"     //费用管理 删除
    const val COST_R = "COST_R"     //费用管理 查看
    const val COST_C = "COST_C"     //费用管理 清空
    //集团操作-部门管理
    const val DEPARTMENTBIZSZ_R = "DEPARTMENTBIZSZ_R"
    //集团操作-闲鱼管理
    const val IDLEFISHACTIVITY_R = "IDLEFISHACTIVITY_R"

    /**
     * From here the codes carry no labels or headings; several extend earlier families, such as
     * FMCONINFO_AO and FMCONINFO_NO beside FMCONINFO_A and FMCONINFO_N, and FMCONRFIRM_D beside
     * FMCONRFIRM_I and FMCONRFIRM_M.
     */
    const val FLCONPAY_R = "FLCONPAY_R"
    const val FLINFO_E = "FLINFO_E"
    const val FLINFO_R = "FLINFO_R"
    const val FMCONINFOY_AO = "FMCONINFOY_AO"
    const val FMCONINFO_AO = "FMCONINFO_AO"
    const val FMCONINFO_NO = "FMCONINFO_NO"
    const val FMCONPAY_A = "FMCONPAY_A"
    const val FMCONPAY_R = "FMCONPAY_R"
    const val FMCONRFIRM_D = "FMCONRFIRM_D"
    const val FMCONTACT_A = "FMCONTACT_A"
    const val FMCONTACT_D = "FMCONTACT_D"
    const val FMCONTACT_M = "FMCONTACT_M"
    const val FMIMAGES_U = "FMIMAGES_U"
    const val FMINFO_E = "FMINFO_E"
    const val FMINFO_R = "FMINFO_R"
    const val FMINFO_U = "FMINFO_U"
    const val HOUSEPOTENTIAL_A = "HOUSEPOTENTIAL_A"
    const val HOUSEPOTENTIAL_D = "HOUSEPOTENTIAL_D"
    const val HOUSEPOTENTIAL_E = "HOUSEPOTENTIAL_E"
    const val HOUSEPOTENTIAL_F = "HOUSEPOTENTIAL_F"
    const val HOUSEPOTENTIAL_L = "HOUSEPOTENTIAL_L"
    const val HOUSEPOTENTIAL_R = "HOUSEPOTENTIAL_R"
    const val HOUSEPOTENTIAL_T = "HOUSEPOTENTIAL_T"
    const val HOUSEPOTENTIAL_U = "HOUSEPOTENTIAL_U"
    const val JBILLH_D = "JBILLH_D"
    const val JBILLH_I = "JBILLH_I"
    const val JBILLH_O = "JBILLH_O"
    const val JBILLO_D = "JBILLO_D"
    const val JBILLO_I = "JBILLO_I"
    const val JBILLO_O = "JBILLO_O"
    /**
     * STATISLAN_E and STATISLAN_R follow the analysis pattern of paired _E and _R codes, without a
     * label.
     */
    const val STATISLAN_E = "STATISLAN_E"
    const val STATISLAN_R = "STATISLAN_R"

}
