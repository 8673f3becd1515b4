/*
 * Defines the permission codes as public string constants, each holding exactly its own field
 * name, grouped by a stem before the underscore and a short suffix after it. The class declares no
 * methods or state beyond these static final fields, so nothing here checks, combines or orders
 * codes; any grant or check happens where the constants are referenced. Each field is a
 * compile-time constant, so javac copies its literal into every class that uses it, and a changed
 * value reaches those classes only after they are recompiled too.
 */
package com.brarato.app;

/**
 * 权限编码设计
 */
public class PermissionConstants {

    /**
     * Five codes share the REPAIR stem with suffixes A, J, C, X and R; the same letters recur
     * under many other stems, so only the full string identifies a permission.
     */
    public final static String REPAIR_A = "REPAIR_A";
    public final static String REPAIR_J = "REPAIR_J";
    public final static String REPAIR_C = "REPAIR_C";
    public final static String REPAIR_X = "REPAIR_X";
    public final static String REPAIR_R = "REPAIR_R";

    /**
     * Four codes that mirror the REPAIR suffixes except that there is no X variant, so mapping one
     * group onto the other letter by letter finds no VIEWORDER_X.
     */
    public final static String VIEWORDER_A = "VIEWORDER_A";
    public final static String VIEWORDER_J = "VIEWORDER_J";
    public final static String VIEWORDER_C = "VIEWORDER_C";
    public final static String VIEWORDER_R = "VIEWORDER_R";

    /**
     * Five wallet codes; the suffixes W and Z occur nowhere else in the class.
     */
    public final static String WALLET_W="WALLET_W";
    public final static String WALLET_Z="WALLET_Z";
    public final static String WALLET_T="WALLET_T";
    public final static String WALLET_B="WALLET_B";
    public final static String WALLET_C="WALLET_C";

    /**
     * Because every value equals its field name, a code string can be matched back to its field by
     * name, for example through reflection on this class, as long as no value is made to differ
     * from its name.
     */
    public final static String SPACE_A = "SPACE_A";
    public final static String SPACE_D = "SPACE_D";
    public final static String SPACE_E = "SPACE_E";
    public final static String SPACE_P = "SPACE_P";
    public final static String SPACE_R = "SPACE_R";


    /**
     * Seven LOCK codes; LOCKOPEN_L at the end of the class also begins with LOCK, so
     * startsWith("LOCK") matches all eight while startsWith("LOCK_") matches only these seven.
     */
    public final static String LOCK_A = "LOCK_A";
    public final static String LOCK_C = "LOCK_C";
    public final static String LOCK_U = "LOCK_U";
    public final static String LOCK_D = "LOCK_D";
    public final static String LOCK_E = "LOCK_E";
    public final static String LOCK_I = "LOCK_I";
    public final static String LOCK_O = "LOCK_O";

    /**
     * Electricity, water and hot-water meter codes each take the same five suffixes R, F, I, O and
     * C in the same order, fifteen constants in all.
     */
    public final static String ELEMETER_R = "ELEMETER_R";
    public final static String ELEMETER_F = "ELEMETER_F";
    public final static String ELEMETER_I = "ELEMETER_I";
    public final static String ELEMETER_O = "ELEMETER_O";
    public final static String ELEMETER_C = "ELEMETER_C";
    public final static String WATERMETER_R = "WATERMETER_R";
    public final static String WATERMETER_F = "WATERMETER_F";
    public final static String WATERMETER_I = "WATERMETER_I";
    public final static String WATERMETER_O = "WATERMETER_O";
    public final static String WATERMETER_C = "WATERMETER_C";
    /**
     * "HOTWATERMETER_R".contains("WATERMETER_R") is true, so a substring match on a water-meter
     * code also hits the hot-water one, while equals keeps them apart.
     */
    public final static String HOTWATERMETER_R = "HOTWATERMETER_R";
    public final static String HOTWATERMETER_F = "HOTWATERMETER_F";
    public final static String HOTWATERMETER_I = "HOTWATERMETER_I";
    public final static String HOTWATERMETER_O = "HOTWATERMETER_O";
    public final static String HOTWATERMETER_C = "HOTWATERMETER_C";
    /**
     * The FL stems start here and run to FLCONPAY_R, with FMCON_R declared in between; for
     * constants with literal values the order of declaration has no effect.
     */
    public final static String FLCON_R = "FLCON_R";
    public final static String FLINFO_R = "FLINFO_R";
    public final static String FLINFO_E = "FLINFO_E";
    /**
     * FLCON has R above and P here; startsWith("FLCON") would also match every FLCONINFO code and
     * FLCONPAY_R.
     */
    public final static String FLCON_P = "FLCON_P";
    public final static String FLBILL_M = "FLBILL_M";
    public final static String FLBILL_P = "FLBILL_P";
    public final static String FLBILL_E = "FLBILL_E";
    /**
     * Among the FL codes, each stem ending in BILLI pairs with the stem without the I: FLBILL with
     * FLBILLI, FLDEBILL with FLDEBILLI, FLJBILL with FLJBILLI; the BILLI groups carry M and X,
     * except FLJBILLI, which carries only M.
     */
    public final static String FLBILLI_M = "FLBILLI_M";
    public final static String FLBILLI_X = "FLBILLI_X";
    public final static String FMCON_R = "FMCON_R";
    /**
     * Seven FLCONINFO codes with suffixes R, A, D, S, T, N and C; the FM stem of the same shape
     * adds two-letter suffixes.
     */
    public final static String FLCONINFO_R = "FLCONINFO_R";
    public final static String FLCONINFO_A = "FLCONINFO_A";
    public final static String FLCONINFO_D = "FLCONINFO_D";
    public final static String FLCONINFO_S = "FLCONINFO_S";
    public final static String FLCONINFO_T = "FLCONINFO_T";
    public final static String FLCONINFO_N = "FLCONINFO_N";
    public final static String FLCONINFO_C = "FLCONINFO_C";
    public final static String FLDEBILL_M = "FLDEBILL_M";
    public final static String FLDEBILL_P = "FLDEBILL_P";
    public final static String FLDEBILL_E = "FLDEBILL_E";
    public final static String FLTBILL_M = "FLTBILL_M";
    public final static String FLTBILL_P = "FLTBILL_P";
    public final static String FLTBILL_E = "FLTBILL_E";
    public final static String FLDEBILLI_M = "FLDEBILLI_M";
    public final static String FLDEBILLI_X = "FLDEBILLI_X";
    /**
     * FLJBILL has five suffixes, M, P, E, D and F; FMJBILL, OJBILL and HJBILL repeat exactly this
     * set.
     */
    public final static String FLJBILL_M = "FLJBILL_M";
    public final static String FLJBILL_P = "FLJBILL_P";
    public final static String FLJBILL_E = "FLJBILL_E";
    public final static String FLJBILL_D = "FLJBILL_D";
    public final static String FLJBILL_F = "FLJBILL_F";
    public final static String FLJBILLI_M = "FLJBILLI_M";
    public final static String FLCONPAY_R = "FLCONPAY_R";

    /**
     * The FM stems largely parallel the FL ones: FMCON, FMINFO, FMBILL, FMTBILL, FMJBILL, FMDEBILL
     * and their BILLI groups match FL stems suffix for suffix, while FMDBILL and FMTDBILL have no
     * FL counterpart.
     */
    public final static String FMCON_P = "FMCON_P";
    public final static String FMINFO_R = "FMINFO_R";
    public final static String FMINFO_E = "FMINFO_E";
    public final static String FMCONINFO_R = "FMCONINFO_R";
    public final static String FMCONINFO_A = "FMCONINFO_A";
    /**
     * The suffix here is two letters, AO, so reading a single character after the underscore would
     * give A; the same holds for NO below and for FMCONINFOY_AO.
     */
    public final static String FMCONINFO_AO = "FMCONINFO_AO";
    public final static String FMCONINFO_D = "FMCONINFO_D";
    public final static String FMCONINFO_S = "FMCONINFO_S";
    public final static String FMCONINFO_NO = "FMCONINFO_NO";
    /**
     * FMCONINFOY differs from FMCONINFO by one trailing letter, yet startsWith("FMCONINFO")
     * matches both; it has five codes A, AO, D, S and T.
     */
    public final static String FMCONINFOY_A = "FMCONINFOY_A";
    public final static String FMCONINFOY_AO = "FMCONINFOY_AO";
    public final static String FMCONINFOY_D = "FMCONINFOY_D";
    public final static String FMCONINFOY_S = "FMCONINFOY_S";
    public final static String FMCONINFOY_T = "FMCONINFOY_T";
    /**
     * With these three, FMCONINFO has nine codes: R, A, AO, D, S, NO, T, N and C.
     */
    public final static String FMCONINFO_T = "FMCONINFO_T";
    public final static String FMCONINFO_N = "FMCONINFO_N";
    public final static String FMCONINFO_C = "FMCONINFO_C";

    /**
     * FMCONPAY has R and A, where FLCONPAY has only R.
     */
    public final static String FMCONPAY_R = "FMCONPAY_R";
    public final static String FMCONPAY_A = "FMCONPAY_A";
    public final static String FMBILL_M = "FMBILL_M";
    public final static String FMBILL_P = "FMBILL_P";
    public final static String FMBILL_E = "FMBILL_E";
    public final static String FMBILLI_M = "FMBILLI_M";
    public final static String FMBILLI_X = "FMBILLI_X";
    public final static String FMTBILL_M = "FMTBILL_M";
    public final static String FMTBILL_P = "FMTBILL_P";
    public final static String FMTBILL_E = "FMTBILL_E";
    public final static String FMJBILL_M = "FMJBILL_M";
    public final static String FMJBILL_P = "FMJBILL_P";
    public final static String FMJBILL_E = "FMJBILL_E";
    public final static String FMJBILL_D = "FMJBILL_D";
    public final static String FMJBILL_F = "FMJBILL_F";
    public final static String FMJBILLI_M = "FMJBILLI_M";
    public final static String FMDBILL_M = "FMDBILL_M";
    public final static String FMDBILL_P = "FMDBILL_P";
    /**
     * FMTDBILL has M, P and E, while FMDBILL stops at M and P.
     */
    public final static String FMTDBILL_M = "FMTDBILL_M";
    public final static String FMTDBILL_P = "FMTDBILL_P";
    public final static String FMTDBILL_E = "FMTDBILL_E";
    public final static String FMDEBILL_M = "FMDEBILL_M";
    public final static String FMDEBILL_P = "FMDEBILL_P";
    public final static String FMDEBILL_E = "FMDEBILL_E";
    public final static String FMDEBILLI_M = "FMDEBILLI_M";
    public final static String FMDEBILLI_X = "FMDEBILLI_X";

    /**
     * Three review codes R, B and A, followed by six ONLINECON codes with suffixes R, I, E, D, A
     * and P.
     */
    public final static String FMCONREVIEW_R = "FMCONREVIEW_R";
    public final static String FMCONREVIEW_B = "FMCONREVIEW_B";
    public final static String FMCONREVIEW_A = "FMCONREVIEW_A";
    public final static String ONLINECON_R = "ONLINECON_R";
    public final static String ONLINECON_I = "ONLINECON_I";
    public final static String ONLINECON_E = "ONLINECON_E";
    public final static String ONLINECON_D = "ONLINECON_D";
    public final static String ONLINECON_A = "ONLINECON_A";
    public final static String ONLINECON_P = "ONLINECON_P";


    /**
     * HOUSEPOTENTIAL and FMPOTENTIAL each have eight codes with the same suffix set A, R, E, D, F,
     * T, L and U, listed in a different order.
     */
    public final static String HOUSEPOTENTIAL_A = "HOUSEPOTENTIAL_A";
    public final static String HOUSEPOTENTIAL_R = "HOUSEPOTENTIAL_R";
    public final static String HOUSEPOTENTIAL_E = "HOUSEPOTENTIAL_E";
    public final static String HOUSEPOTENTIAL_D = "HOUSEPOTENTIAL_D";
    public final static String HOUSEPOTENTIAL_F = "HOUSEPOTENTIAL_F";
    public final static String HOUSEPOTENTIAL_T = "HOUSEPOTENTIAL_T";
    public final static String HOUSEPOTENTIAL_L = "HOUSEPOTENTIAL_L";
    public final static String HOUSEPOTENTIAL_U = "HOUSEPOTENTIAL_U";
    public final static String FMPOTENTIAL_R = "FMPOTENTIAL_R";
    public final static String FMPOTENTIAL_A = "FMPOTENTIAL_A";
    public final static String FMPOTENTIAL_E = "FMPOTENTIAL_E";
    public final static String FMPOTENTIAL_D = "FMPOTENTIAL_D";
    public final static String FMPOTENTIAL_F = "FMPOTENTIAL_F";
    public final static String FMPOTENTIAL_T = "FMPOTENTIAL_T";
    public final static String FMPOTENTIAL_L = "FMPOTENTIAL_L";
    public final static String FMPOTENTIAL_U = "FMPOTENTIAL_U";


    /**
     * NOTICEI, NOTICES, NOTICEO and NOTICEF each take R, S and D, while NOTICEY takes only R.
     */
    public final static String NOTICEI_R = "NOTICEI_R";
    public final static String NOTICEI_S = "NOTICEI_S";
    public final static String NOTICEI_D = "NOTICEI_D";
    public final static String NOTICES_R = "NOTICES_R";
    public final static String NOTICES_S = "NOTICES_S";
    public final static String NOTICES_D = "NOTICES_D";
    public final static String NOTICEO_R = "NOTICEO_R";
    public final static String NOTICEO_S = "NOTICEO_S";
    public final static String NOTICEO_D = "NOTICEO_D";
    public final static String NOTICEF_R = "NOTICEF_R";
    public final static String NOTICEF_S = "NOTICEF_S";
    public final static String NOTICEF_D = "NOTICEF_D";
    public final static String NOTICEY_R = "NOTICEY_R";
    /**
     * COMPANYNOTICE does not begin with NOTICE, so startsWith("NOTICE") leaves these two codes
     * out.
     */
    public final static String COMPANYNOTICE_A = "COMPANYNOTICE_A";
    public final static String COMPANYNOTICE_R = "COMPANYNOTICE_R";


    /**
     * FINANCE has R, O, C and D, and FINANCEDETAIL repeats only R and O; FINANCECHECK below begins
     * with the same text.
     */
    public final static String FINANCE_R = "FINANCE_R";
    public final static String FINANCE_O = "FINANCE_O";
    public final static String FINANCE_C = "FINANCE_C";
    public final static String FINANCE_D = "FINANCE_D";
    public final static String FINANCEDETAIL_R = "FINANCEDETAIL_R";
    public final static String FINANCEDETAIL_O = "FINANCEDETAIL_O";
    /**
     * COST has R, A, E and D; COSTBILL and COSTTYPE also begin with COST.
     */
    public final static String COST_R = "COST_R";
    public final static String COST_A = "COST_A";
    public final static String COST_E = "COST_E";
    public final static String COST_D = "COST_D";
    public final static String COSTBILL_M = "COSTBILL_M";
    public final static String COSTBILL_P = "COSTBILL_P";
    public final static String COSTBILL_E = "COSTBILL_E";
    public final static String COSTBILLI_M = "COSTBILLI_M";
    public final static String JBILLO_D = "JBILLO_D";
    public final static String JBILLO_I = "JBILLO_I";
    public final static String JBILLO_O = "JBILLO_O";
    public final static String JBILLH_D = "JBILLH_D";
    public final static String JBILLH_I = "JBILLH_I";
    public final static String JBILLH_O = "JBILLH_O";
    public final static String JBILLFM_D = "JBILLFM_D";
    public final static String JBILLFM_I = "JBILLFM_I";
    public final static String JBILLFM_O = "JBILLFM_O";
    public final static String JBILLFL_D = "JBILLFL_D";
    public final static String JBILLFL_I = "JBILLFL_I";
    public final static String JBILLFL_O = "JBILLFL_O";

    /**
     * A single account code, then four FINANCECHECK codes R, E, B and A.
     */
    public final static String ACCOUNT_R = "ACCOUNT_R";
    public final static String FINANCECHECK_R = "FINANCECHECK_R";
    public final static String FINANCECHECK_E = "FINANCECHECK_E";
    public final static String FINANCECHECK_B = "FINANCECHECK_B";
    public final static String FINANCECHECK_A = "FINANCECHECK_A";

    /**
     * OJBILL and HJBILL each repeat the M, P, E, D and F set and are each followed by one code
     * ending in JBILLI_M.
     */
    public final static String OJBILL_M = "OJBILL_M";
    public final static String OJBILL_P = "OJBILL_P";
    public final static String OJBILL_E = "OJBILL_E";
    public final static String OJBILL_D = "OJBILL_D";
    public final static String OJBILL_F = "OJBILL_F";
    public final static String OJBILLI_M = "OJBILLI_M";
    public final static String HJBILL_M = "HJBILL_M";
    public final static String HJBILL_P = "HJBILL_P";
    public final static String HJBILL_E = "HJBILL_E";
    public final static String HJBILL_D = "HJBILL_D";
    public final static String HJBILL_F = "HJBILL_F";
    public final static String HJBILLI_M = "HJBILLI_M";


    /**
     * From here on, inline notes give each code's meaning; by those notes both COSTTYPE_D and
     * CLEAN_X are deletions, so one action is not tied to one suffix letter.
     */
    public final static String CLEAN_A = "CLEAN_A";//卫生单预约（后台）

    public final static String CLEAN_R = "CLEAN_R";//卫生单预约查看（后台）

    /**
     * Per the notes, J and C belong to the PDA side while A and R are back-office, so one stem
     * serves both.
     */
    public final static String CLEAN_J = "CLEAN_J";//卫生单预约（PDA）
    public final static String CLEAN_C = "CLEAN_C";//卫生单预约限制（PDA）

    public final static String CLEAN_X = "CLEAN_X";//卫生单删除


    /**
     * DEVICE has only A and R.
     */
    public final static String DEVICE_A = "DEVICE_A";//新增设备
    public final static String DEVICE_R = "DEVICE_R";//查看设备


    /**
     * The four BILLLIST codes differ only in the letter before the underscore, H, L, M or O, and
     * all end in R.
     */
    public final static String BILLLISTH_R = "BILLLISTH_R";//账单列表查看合计费用账单
    public final static String BILLLISTL_R = "BILLLISTL_R";//账单列表查看房东费用账单
    public final static String BILLLISTM_R = "BILLLISTM_R";//账单列表查看房源费用账单
    public final static String BILLLISTO_R = "BILLLISTO_R";//账单列表查看其它费用账单


    /**
     * COSTTYPE uses R, S and D, where COST uses R, A, E and D.
     */
    public final static String COSTTYPE_R = "COSTTYPE_R";//支出费用类别查看
    public final static String COSTTYPE_S = "COSTTYPE_S";//支出费用类别修改
    public final static String COSTTYPE_D = "COSTTYPE_D";//支出费用类别删除

    /**
     * Two codes, R and S, with the same view and modify pairing that the notes give for COSTTYPE.
     */
    public final static String PUBLISHHOUSE_R = "PUBLISHHOUSE_R";//房源信息查看
    public final static String PUBLISHHOUSE_S = "PUBLISHHOUSE_S";//房源信息修改


    //租务统计
    public final static String STATISFLA_R = "STATISFLA_R";//在租数、空置数、预约中查看
    /**
     * The statistics codes come in R and E pairs, view then export by their notes, with each
     * export code declared right after its view code.
     */
    public final static String STATISFLA_E = "STATISFLA_E";//在租数、空置数、预约中导出
    public final static String STATISPAYMENTDF_R = "STATISPAYMENTDF_R";//待交房租笔数、待交房租查看
    public final static String STATISPAYMENTDF_E = "STATISPAYMENTDF_E";//待交房租导出
    public final static String STATISPAYMENTDS_R = "STATISPAYMENTDS_R";//待交水费笔数、待交水费查看
    public final static String STATISPAYMENTDS_E = "STATISPAYMENTDS_E";//待交水费导出
    public final static String STATISPAYMENTYF_R = "STATISPAYMENTYF_R";//今日已交房租、房租、今日实交房租、实交房租查看
    public final static String STATISPAYMENTYF_E = "STATISPAYMENTYF_E";//今日已交房租、房租、今日实交房租、实交房租导出
    public final static String STATISPAYMENTYS_R = "STATISPAYMENTYS_R";//今日已交水费、水费、今日实交水费、实交水费查看
    public final static String STATISPAYMENTYS_E = "STATISPAYMENTYS_E";//今日已交水费、水费、今日实交水费、实交水费导出

    //员工业绩统计
    public final static String STATISOPE_R = "STATISOPE_R";//业绩统计查看
    /**
     * One view and export pair under the staff performance heading.
     */
    public final static String STATISOPE_E = "STATISOPE_E";//业绩统计导出
    //盈亏数据统计
    public final static String STATISPROF_R = "STATISPROF_R";//月利润统计查看
    /**
     * STATISPROF and STATISLAN form two view and export pairs under the profit heading.
     */
    public final static String STATISPROF_E = "STATISPROF_E";//月利润统计导出
    public final static String STATISLAN_R = "STATISLAN_R";//月利润增长查看
    public final static String STATISLAN_E = "STATISLAN_E";//月利润增长导出
    //员工合同统计
    public final static String STATISEMPLOYEECON_R = "STATISEMPLOYEECON_R";//员工合同统计查看
    /**
     * One more view and export pair, for staff contract statistics.
     */
    public final static String STATISEMPLOYEECON_E = "STATISEMPLOYEECON_E";//员工合同统计导出
    //支出统计
    public final static String DSTATIS_R = "DSTATIS_R";//账目汇总查看
    /**
     * DSTATIS_R and DEPARTMENTBIZSZ_R are view codes with no export partner.
     */
    public final static String DEPARTMENTBIZSZ_R = "DEPARTMENTBIZSZ_R";


    //已发布房源数、我的已发布房源、我的已发布公寓数、我的公寓数
    public final static String HPREPORT_PER_R = "HPREPORT_PER_R";
    /**
     * The HPREPORT codes contain two underscores, so splitting at the first gives HPREPORT for all
     * of them while splitting at the last gives stems such as HPREPORT_PER; all end in _R, and
     * "HPREPORT_REPAIR_R".endsWith("REPAIR_R") is true, so a suffix match would also hit REPAIR_R.
     */
    public final static String HPREPORT_HOUSE_R = "HPREPORT_HOUSE_R";
    //本年已签约、本月已签约、本年已签约公寓数、本月已签约公寓数
    public final static String HPREPORT_SCHEDULE_R = "HPREPORT_SCHEDULE_R";

    //本年已到期、本月已到期、本年已到期公寓数、本月已到期公寓数
    public final static String HPREPORT_REPAIR_R = "HPREPORT_REPAIR_R";

    //本月已到期未续租
    public final static String HPREPORT_RESERVE_R = "HPREPORT_RESERVE_R";

    //本年已完成、本月累积已完成、本年已完成公寓消单数、本月累积已完成消单
    public final static String HPREPORT_RENEW_R = "HPREPORT_RENEW_R";

    //待交租房数、待交租房
    public final static String HPREPORT_RENTED_R = "HPREPORT_RENTED_R";
    //本月收账单数、本月应交租金、本月应付水费、本月收租赞数
    public final static String HPREPORT_BILL_R = "HPREPORT_BILL_R";
    //本月已上门
    public final static String HPREPORT_APPOINT_R = "HPREPORT_APPOINT_R";
    //今日公寓抄表、累积抄表公寓数
    public final static String HPREPORT_MOETH_R = "HPREPORT_MOETH_R";
    //本月续租、本月续约房量
    public final static String HPREPORT_TBILL_R = "HPREPORT_TBILL_R";

    // 开门
    public final static String LOCKOPEN_L = "LOCKOPEN_L";
}
