/*
 * Defines permission codes as public static final String constants, one per action, grouped by
 * business module under the banner comments. Each value is the exact text of its own field name,
 * so a code can be read straight from its identifier. The class has no methods and holds nothing
 * beyond these constants, so callers read the fields directly and no call order applies. Every
 * value is a compile-time constant, so the compiler copies it into each class that references it.
 * Editing a value therefore means recompiling those classes before they see the new text.
 */
package com.brarato.constant;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance adds nothing,
 * because every field is static and belongs to the class rather than to an object.
 */
public class PermissionConstants {
    /**************************************************共享合租************************************************************/

    public static final String CHINKIN_A = "CHINKIN_A";         //添加

    /**
     * Each value repeats its identifier, so CHINKIN_D holds the nine characters C, H, I, N, K, I,
     * N, underscore, D. Java forbids two fields with the same name in one class, so this equality
     * also keeps every code distinct from every other constant here.
     */
    public static final String CHINKIN_D = "CHINKIN_D";          //删除

    /**
     * A suffix letter does not fix one meaning across groups. Going by the trailing comments, _O
     * marks 退租 here but 退款 in the JBILL block below. Read the group's own comment before reusing a
     * suffix for a new code.
     */
    public static final String CHINKIN_O = "CHINKIN_O";          //退租

    public static final String CHINKIN_E = "CHINKIN_E";          //编辑

    /**
     * String.equals is exact and case-sensitive, so a string such as "chinkin_i" or "CHINKIN_I "
     * with a trailing space is not equal to this constant.
     */
    public static final String CHINKIN_I = "CHINKIN_I";          //导入

    /************************************************* 集中转租************************************************************/


    public static final String JBILLFL_I = "JBILLFL_I";          //导入

    /**
     * The JBILL block gives the same three suffixes I, O and D to four prefixes: JBILLFL, JBILLFM,
     * JBILLH and JBILLO. That makes twelve codes in all.
     */
    public static final String JBILLFL_O = "JBILLFL_O";          //退款

    public static final String JBILLFL_D = "JBILLFL_D";          //删除

    /**
     * This value differs from JBILLFL_I only in the middle segment, FM instead of FL. The two
     * import codes are separate strings even though their trailing comments are the same.
     */
    public static final String JBILLFM_I = "JBILLFM_I";          //导入

    public static final String JBILLFM_O = "JBILLFM_O";          //退款

    public static final String JBILLFM_D = "JBILLFM_D";          //删除

    public static final String JBILLH_I = "JBILLH_I";          //导入

    public static final String JBILLH_O = "JBILLH_O";          //退款

    public static final String JBILLH_D = "JBILLH_D";          //删除

    public static final String JBILLO_I = "JBILLO_I";          //导入

    public static final String JBILLO_O = "JBILLO_O";          //退款

    public static final String JBILLO_D = "JBILLO_D";          //删除

    /************************************************* 添加楼栋房间************************************************************/

    public static final String ROOMITEMS_E = "ROOMITEMS_E";          //命名规则

    /**
     * The building-room group has just two codes, E and R. FLROOMITEMS_E and FLROOMITEMS_R further
     * down use the same suffixes, but their longer prefix makes them different strings.
     */
    public static final String ROOMITEMS_R = "ROOMITEMS_R";          //搜索列表

    /************************************************* 集中合租************************************************************/

    public static final String FLBILLI_X = "FLBILLI_X";          //导出

    public static final String FLBILLI_M = "FLBILLI_M";          //修改合同

    public static final String FLBILL_P = "FLBILL_P";          //打印

    public static final String FLBILL_M = "FLBILL_M";          //修改合同

    /**
     * Several codes, this one included, have no trailing comment. For these, the value itself is
     * the only description the class gives.
     */
    public static final String FLBILL_E = "FLBILL_E";

    public static final String FLJBILLI_M = "FLJBILLI_M";          //修改合同

    public static final String FLJBILL_P = "FLJBILL_P";          //打印

    public static final String FLJBILL_M = "FLJBILL_M";          //修改合同

    public static final String FLJBILL_E = "FLJBILL_E";

    /**
     * FLJBILL has five codes on its base prefix, P, M, E, F and D, plus FLJBILLI_M on the
     * I-extended prefix. That gives six codes for the FLJBILL family.
     */
    public static final String FLJBILL_F = "FLJBILL_F";

    public static final String FLJBILL_D = "FLJBILL_D";


    /**
     * The P, M, E trio used here appears again in FMTDBILL and FMTBILL further down. Each of those
     * is a separate set of strings.
     */
    public static final String FLTBILL_P = "FLTBILL_P";

    public static final String FLTBILL_M = "FLTBILL_M";

    public static final String FLTBILL_E = "FLTBILL_E";

    public static final String FLDEBILL_P = "FLDEBILL_P";          //打印

    public static final String FLDEBILL_M = "FLDEBILL_M";          //修改合同

    public static final String FLDEBILL_E = "FLDEBILL_E";

    public static final String FLDEBILLI_X = "FLDEBILLI_X";          //导出

    public static final String FLDEBILLI_M = "FLDEBILLI_M";          //修改合同

    /**
     * FLCONINFO has nine codes, and two of them, MO and MR, have two-letter suffixes. Splitting
     * FLCONINFO_MO at its last underscore gives FLCONINFO and MO, so a suffix cannot be assumed to
     * be one character long.
     */
    public static final String FLCONINFO_S = "FLCONINFO_S";          //延期

    public static final String FLCONINFO_N = "FLCONINFO_N";          //续租

    public static final String FLCONINFO_C = "FLCONINFO_C";          //交易

    public static final String FLCONINFO_R = "FLCONINFO_R";          //供查询已退租账单提供权限

    public static final String FLCONINFO_MO = "FLCONINFO_MO";          //查看原始合同信息

    public static final String FLCONINFO_MR = "FLCONINFO_MR";          //查看原始合同信息列表

    public static final String FLCONINFO_T = "FLCONINFO_T";          //退租

    public static final String FLCONINFO_D = "FLCONINFO_D";          //删除

    public static final String FLCONINFO_A = "FLCONINFO_A";          //添加合同

    /************************************************* 集中整租************************************************************/

    public static final String FMBILLI_X = "FMBILLI_X";          //导出

    /**
     * The FM block reuses the layout of the FL block with FM in place of FL, so FLBILLI_M becomes
     * FMBILLI_M. The prefixes differ at the second character, so "FMBILLI_M".startsWith("FL") is
     * false while "FLBILLI_M".startsWith("FL") is true.
     */
    public static final String FMBILLI_M = "FMBILLI_M";          //修改合同

    public static final String FMBILL_P = "FMBILL_P";          //打印

    public static final String FMBILL_M = "FMBILL_M";          //修改合同

    public static final String FMBILL_E = "FMBILL_E";

    public static final String FMJBILLI_M = "FMJBILLI_M";          //修改合同

    public static final String FMJBILL_P = "FMJBILL_P";          //打印

    public static final String FMJBILL_M = "FMJBILL_M";          //修改合同

    public static final String FMJBILL_E = "FMJBILL_E";

    public static final String FMJBILL_F = "FMJBILL_F";

    public static final String FMJBILL_D = "FMJBILL_D";

    /**
     * FMDBILL has only P and M. FMDEBILL further down has P, M and E on its base prefix plus X and
     * M on FMDEBILLI. The two prefixes differ by the single letter E.
     */
    public static final String FMDBILL_P = "FMDBILL_P";          //打印

    public static final String FMDBILL_M = "FMDBILL_M";          //修改合同


    public static final String FMCONINFO_S = "FMCONINFO_S";          //延期

    public static final String FMCONINFO_N = "FMCONINFO_N";          //续租

    public static final String FMCONINFO_C = "FMCONINFO_C";          //交易

    public static final String FMCONINFO_R = "FMCONINFO_R";          //供查询已退租账单提供权限

    public static final String FMCONINFO_AO = "FMCONINFO_AO";          //添加日租订单

    public static final String FMCONINFO_NO = "FMCONINFO_NO";          //续日租订单

    public static final String FMCONINFO_T = "FMCONINFO_T";          //退租

    public static final String FMCONINFO_MO = "FMCONINFO_MO";          //查看原始合同信息

    public static final String FMCONINFO_UR = "FMCONINFO_UR";  //一键未招

    /**
     * The FMCONINFO set holds twelve codes, and UR is a prefix of URS.
     * "FMCONINFO_URS".endsWith("_UR") is false, but "FMCONINFO_URS".contains("_UR") is true. Only
     * a whole-string match keeps the two apart.
     */
    public static final String FMCONINFO_URS = "FMCONINFO_URS";  //一键未招查看

    public static final String FMCONINFO_D = "FMCONINFO_D";          //删除

    public static final String FMCONINFO_A = "FMCONINFO_A";          //添加合同

    public static final String FMTDBILL_P = "FMTDBILL_P";

    public static final String FMTDBILL_M = "FMTDBILL_M";

    public static final String FMTDBILL_E = "FMTDBILL_E";

    public static final String FMDEBILL_P = "FMDEBILL_P";          //打印

    public static final String FMDEBILL_M = "FMDEBILL_M";          //修改合同

    public static final String FMDEBILL_E = "FMDEBILL_E";                     //修改注意事项


    public static final String FMDEBILLI_X = "FMDEBILLI_X";          //导出

    public static final String FMDEBILLI_M = "FMDEBILLI_M";          //修改合同


    /************************************************* 式样设置 ************************************************************/

    public static final String SPACE_D = "SPACE_D";          //删除

    /**
     * SPACE has five codes, D, A, E, P and R, and the trailing comments cover only the first four.
     */
    public static final String SPACE_A = "SPACE_A";          //添加

    public static final String SPACE_E = "SPACE_E";          //编辑

    public static final String SPACE_P = "SPACE_P";          //排序

    public static final String SPACE_R = "SPACE_R";

    /************************************************* 楼盘 ************************************************************/

    public static final String FMINFO_E = "FMINFO_E"; //编辑楼盘

    /**
     * FMINFO and FLINFO both have E and R, but U appears only on the FM side. No FLINFO_U code
     * exists in this class.
     */
    public static final String FMINFO_U = "FMINFO_U"; //编辑开关门规则

    public static final String FMINFO_R = "FMINFO_R"; //楼盘搜索

    public static final String FLINFO_E = "FLINFO_E"; //编辑楼盘

    public static final String FLINFO_R = "FLINFO_R"; //楼盘搜索
    /************************************************* 整租房 ************************************************************/

    public static final String FMIMAGES_U = "FMIMAGES_U"; //编辑楼盘 修改图片

    public static final String FMCONREVIEW_A = "FMCONREVIEW_A"; //添加

    /**
     * FMCONREVIEW and FMUNRENTREVIEW each hold the same A, B, R trio, and only A carries a comment
     * in either set. The two sets differ by their prefix alone.
     */
    public static final String FMCONREVIEW_B = "FMCONREVIEW_B";

    public static final String FMCONREVIEW_R = "FMCONREVIEW_R";


    public static final String FMUNRENTREVIEW_A = "FMUNRENTREVIEW_A"; //添加

    public static final String FMUNRENTREVIEW_B = "FMUNRENTREVIEW_B";

    public static final String FMUNRENTREVIEW_R = "FMUNRENTREVIEW_R";

    /************************************************* 签约签署 ************************************************************/

    public static final String FMCONRFIRM_I = "FMCONRFIRM_I"; //签约签署重新退租

    /**
     * The three FMCONRFIRM codes differ only in their suffix letter, I, M or D.
     */
    public static final String FMCONRFIRM_M = "FMCONRFIRM_M"; //签约签署

    public static final String FMCONRFIRM_D = "FMCONRFIRM_D"; //退租计算

    /************************************************* 签约支付 ************************************************************/

    public static final String FMCONPAY_A = "FMCONPAY_A"; //签约支付退查看

    public static final String FMCONPAY_R = "FMCONPAY_R"; //签约支付查看

    /************************************************* 联系人 ************************************************************/

    public static final String FMCONTACT_D = "FMCONTACT_D"; //删除联系人
    public static final String FMCONTACT_A = "FMCONTACT_A"; //添加联系人
    public static final String FMCONTACT_M = "FMCONTACT_M"; //编辑联系人

    /************************************************* 账单合租 ************************************************************/


    public static final String FLIMAGES_U = "FLIMAGES_U"; //修改图片

    /**
     * FLCON_P and FLCON_R pair with FMCON_R and FMCON_P under the later 公寓整租 banner. Like the
     * other FL and FM pairs, they differ only at the second character.
     */
    public static final String FLCON_P = "FLCON_P";

    public static final String FLCON_R = "FLCON_R";

    public static final String FLROOMITEMS_E = "FLROOMITEMS_E";//编辑

    public static final String FLROOMITEMS_R = "FLROOMITEMS_R";

    public static final String FLCONPAY_R = "FLCONPAY_R"; //接口查看


    /****************************************************公寓转租****************************************************************/
    public static final String FMTBILL_P = "FMTBILL_P";

    public static final String FMTBILL_M = "FMTBILL_M";

    public static final String FMTBILL_E = "FMTBILL_E";

    /**
     * FMTBILL adds T and V to the P, M, E trio, giving five codes. The similar FMTDBILL set stops
     * at three.
     */
    public static final String FMTBILL_T = "FMTBILL_T"; //撤租


    public static final String FMTBILL_V = "FMTBILL_V"; //扫码


    /************************************************* 押金理化 ************************************************************/

    public static final String HJBILL_P = "HJBILL_P";  //打印

    /**
     * HJBILL has five codes on its base prefix, P, M, F, D and E, plus HJBILLI_M on the I-extended
     * prefix, six in all.
     */
    public static final String HJBILL_M = "HJBILL_M";  //复制并编辑

    public static final String HJBILL_F = "HJBILL_F";  //提交

    public static final String HJBILL_D = "HJBILL_D";

    public static final String HJBILL_E = "HJBILL_E";


    public static final String HJBILLI_M = "HJBILLI_M";  //新增押金理化


    /************************************************* 业主/第三人账单 ************************************************************/

    public static final String OJBILL_P = "OJBILL_P";  //打印

    /**
     * OJBILL follows the HJBILL layout exactly: the same five base suffixes and one I_M code. Only
     * the first letter of the prefix, O instead of H, separates the two sets.
     */
    public static final String OJBILL_M = "OJBILL_M";

    public static final String OJBILL_F = "OJBILL_F";  //提交

    public static final String OJBILL_D = "OJBILL_D";

    public static final String OJBILL_E = "OJBILL_E";  //新增修改收款银行

    public static final String OJBILLI_M = "OJBILLI_M";  //添加业主/第三人账单

    /******************************************************账单列表*****************************************************************************/

    public static final String BILLLISTH_R = "BILLLISTH_R"; //首页

    /**
     * The four bill-list codes differ only by the letter after BILLLIST, which is H, L, M or O.
     * All four end in _R.
     */
    public static final String BILLLISTL_R = "BILLLISTL_R"; //集中合租

    public static final String BILLLISTM_R = "BILLLISTM_R"; //集中整租

    public static final String BILLLISTO_R = "BILLLISTO_R"; //业主租金

    /****************************************************公寓整租****************************************************************/
    public static final String FMCON_R = "FMCON_R"; //合同列表

    public static final String FMCON_P = "FMCON_P"; //合同权限

    /****************************************************水电表抄表****************************************************************/

    public static final String ELEMETER_R = "ELEMETER_R"; //电表列表权限

    /**
     * ELEMETER, WATERMETER and HOTWATERMETER each hold the same five suffixes, R, C, I, O and F,
     * for fifteen meter codes in all.
     */
    public static final String ELEMETER_C = "ELEMETER_C"; //电表校准权限

    public static final String ELEMETER_I = "ELEMETER_I"; //电表挂表

    public static final String ELEMETER_O = "ELEMETER_O"; //电表摘表

    public static final String ELEMETER_F = "ELEMETER_F"; //电表开关

    /**
     * WATERMETER_R is contained in HOTWATERMETER_R, so "HOTWATERMETER_R".contains("WATERMETER_R")
     * is true while equals is false. Only whole-string comparison keeps the hot-water codes apart
     * from these.
     */
    public static final String WATERMETER_R = "WATERMETER_R"; //水表列表权限

    public static final String WATERMETER_C = "WATERMETER_C"; //水表校准权限

    public static final String WATERMETER_I = "WATERMETER_I"; //水表挂表

    public static final String WATERMETER_O = "WATERMETER_O"; //水表摘表

    public static final String WATERMETER_F = "WATERMETER_F"; //水表开关

    public static final String HOTWATERMETER_R = "HOTWATERMETER_R"; //热水表列表权限

    public static final String HOTWATERMETER_C = "HOTWATERMETER_C"; //热水表校准权限

    public static final String HOTWATERMETER_I = "HOTWATERMETER_I"; //热水表挂表

    public static final String HOTWATERMETER_O = "HOTWATERMETER_O"; //热水表摘表

    public static final String HOTWATERMETER_F = "HOTWATERMETER_F"; //热水表开关


    /****************************************************门锁****************************************************************/

    public static final String LOCK_A = "LOCK_A"; //门锁列表

    public static final String LOCK_E = "LOCK_E"; //门锁编辑

    public static final String LOCK_I = "LOCK_I"; //门锁注册

    /**
     * LOCK has seven underscore codes, A, E, I, O, C, D and U, and LOCK_I and LOCK_O carry the
     * same trailing comment. Their values still differ in the final letter.
     */
    public static final String LOCK_O = "LOCK_O"; //门锁注册

    public static final String LOCK_C = "LOCK_C"; //密码记录

    public static final String LOCK_D = "LOCK_D"; //删除门锁

    public static final String LOCK_U = "LOCK_U"; //远程开锁

    /**
     * LOCKOPEN_L starts with LOCK, but the next character is O rather than an underscore. A prefix
     * test on "LOCK_" excludes it, while one on "LOCK" includes it.
     */
    public static final String LOCKOPEN_L = "LOCKOPEN_L"; //门锁操作记录

    /****************************************************设备****************************************************************/

    public static final String DEVICE_A = "DEVICE_A";

    public static final String DEVICE_R = "DEVICE_R";

    /****************************************************公告****************************************************************/

    public static final String COMPANYNOTICE_A = "COMPANYNOTICE_A"; //公司发布公告权限

    public static final String COMPANYNOTICE_R = "COMPANYNOTICE_R"; //公司发布公告权限


    /****************************************************业务事宜****************************************************************/

    public static final String PROPERTYDELIVERY_R = "PROPERTYDELIVERY_R"; //业务事宜

    /****************************************************财务结算****************************************************************/

    public static final String STATISLAN_R = "STATISLAN_R"; //单价设置

    /**
     * The finance-settlement group pairs STATISLAN_R with STATISLAN_E, the same R and E pairing
     * used by the STATIS codes that follow.
     */
    public static final String STATISLAN_E = "STATISLAN_E"; //编辑设置

    /****************************************************业务结算****************************************************************/

    public static final String STATISEMPLOYEECON_R = "STATISEMPLOYEECON_R";

    /**
     * STATISEMPLOYEECON, STATISOPE, STATISFLA and STATISPROF each pair an R code with an E code.
     * Three of them sit under identical 业务结算 banners, so the banner text alone does not tell the
     * blocks apart.
     */
    public static final String STATISEMPLOYEECON_E = "STATISEMPLOYEECON_E";

    /****************************************************业务结算****************************************************************/

    public static final String STATISOPE_R = "STATISOPE_R";

    public static final String STATISOPE_E = "STATISOPE_E";

    /****************************************************业务结算****************************************************************/

    public static final String STATISFLA_R = "STATISFLA_R";

    public static final String STATISFLA_E = "STATISFLA_E";

    /****************************************************业务结算****************************************************************/

    public static final String STATISPROF_R = "STATISPROF_R";

    public static final String STATISPROF_E = "STATISPROF_E";

    /**
     * The STATISPAYMENT codes vary by a two-letter tag before the suffix, DF, DS, YF or YS. Each
     * tag has an R and an E, giving eight codes.
     */
    public static final String STATISPAYMENTDF_R = "STATISPAYMENTDF_R";

    public static final String STATISPAYMENTDF_E = "STATISPAYMENTDF_E";

    public static final String STATISPAYMENTDS_R = "STATISPAYMENTDS_R";

    public static final String STATISPAYMENTDS_E = "STATISPAYMENTDS_E";

    public static final String STATISPAYMENTYF_R = "STATISPAYMENTYF_R";

    public static final String STATISPAYMENTYF_E = "STATISPAYMENTYF_E";

    public static final String STATISPAYMENTYS_R = "STATISPAYMENTYS_R";

    public static final String STATISPAYMENTYS_E = "STATISPAYMENTYS_E";


    /****************************************************发布微信房源****************************************************************/

    public static final String PUBLISHHOUSE_R = "PUBLISHHOUSE_R";

    /**
     * PUBLISHHOUSE has two codes, R and S, and neither carries a comment.
     */
    public static final String PUBLISHHOUSE_S = "PUBLISHHOUSE_S";


    /****************************************************投诉通知群****************************************************************/

    public static final String COMPLAINT_R = "COMPLAINT_R";

    /****************************************************账户****************************************************************/

    public static final String ACCOUNT_R = "ACCOUNT_R";

    /****************************************************签约数据统计****************************************************************/

    public static final String DSTATIS_R = "DSTATIS_R";

    /****************************************************分销管理****************************************************************/

    public static final String DISTRIBUTION_R = "DISTRIBUTION_R";

    /**
     * IDLEFISHACTIVITY_R sits under the 分销管理 banner next to DISTRIBUTION_R, but the two share no
     * prefix.
     */
    public static final String IDLEFISHACTIVITY_R = "IDLEFISHACTIVITY_R";


    /******************************************************报表查询*****************************************************************************/

    public static final String HPREPORT_TBILL_R = "HPREPORT_TBILL_R";

    /**
     * Report codes contain two underscores: HPREPORT, then a report tag, then R. Splitting
     * HPREPORT_TBILL_R at the first underscore gives HPREPORT and TBILL_R. Splitting it at the
     * last gives HPREPORT_TBILL and R. The block holds eleven such codes, all ending in _R.
     */
    public static final String HPREPORT_SCHEDULE_R = "HPREPORT_SCHEDULE_R";

    public static final String HPREPORT_HOUSE_R = "HPREPORT_HOUSE_R";

    public static final String HPREPORT_REPAIR_R = "HPREPORT_REPAIR_R";

    public static final String HPREPORT_PER_R = "HPREPORT_PER_R";

    public static final String HPREPORT_RESERVE_R = "HPREPORT_RESERVE_R";

    public static final String HPREPORT_MOETH_R = "HPREPORT_MOETH_R";

    public static final String HPREPORT_BILL_R = "HPREPORT_BILL_R";

    public static final String HPREPORT_RENTED_R = "HPREPORT_RENTED_R";

    public static final String HPREPORT_RENEW_R = "HPREPORT_RENEW_R";

    public static final String HPREPORT_APPOINT_R = "HPREPORT_APPOINT_R";


    /******************************************************状态**提醒*****************************************************************************/

    public static final String NOTICEO_R = "NOTICEO_R";

    /**
     * Four notice prefixes, NOTICEO, NOTICEF, NOTICEI and NOTICES, each take R, D and S, for
     * twelve codes. In NOTICES_S the prefix itself ends in S, so the letter just before the
     * underscore belongs to the prefix.
     */
    public static final String NOTICEO_D = "NOTICEO_D";

    public static final String NOTICEO_S = "NOTICEO_S";

    public static final String NOTICEF_R = "NOTICEF_R";

    public static final String NOTICEF_D = "NOTICEF_D";

    public static final String NOTICEF_S = "NOTICEF_S";

    public static final String NOTICEI_R = "NOTICEI_R";

    public static final String NOTICEI_D = "NOTICEI_D";

    public static final String NOTICEI_S = "NOTICEI_S";

    public static final String NOTICES_R = "NOTICES_R";

    public static final String NOTICES_D = "NOTICES_D";

    public static final String NOTICES_S = "NOTICES_S";


    /******************************************************集中整租房源列表*****************************************************************************/

    public static final String FMPOTENTIAL_U = "FMPOTENTIAL_U";

    public static final String FMPOTENTIAL_R = "FMPOTENTIAL_R";

    public static final String FMPOTENTIAL_F = "FMPOTENTIAL_F";

    /**
     * FP exists only in the FMPOTENTIAL set, which has nine codes against eight for
     * HOUSEPOTENTIAL. Apart from FP, the two sets use the same suffixes.
     */
    public static final String FMPOTENTIAL_FP = "FMPOTENTIAL_FP";

    public static final String FMPOTENTIAL_L = "FMPOTENTIAL_L";

    public static final String FMPOTENTIAL_T = "FMPOTENTIAL_T";

    public static final String FMPOTENTIAL_E = "FMPOTENTIAL_E";

    public static final String FMPOTENTIAL_A = "FMPOTENTIAL_A";

    public static final String FMPOTENTIAL_D = "FMPOTENTIAL_D";

    /******************************************************共享合租房源列表*****************************************************************************/

    public static final String HOUSEPOTENTIAL_U = "HOUSEPOTENTIAL_U";

    public static final String HOUSEPOTENTIAL_R = "HOUSEPOTENTIAL_R";

    public static final String HOUSEPOTENTIAL_F = "HOUSEPOTENTIAL_F";

    public static final String HOUSEPOTENTIAL_L = "HOUSEPOTENTIAL_L";

    public static final String HOUSEPOTENTIAL_T = "HOUSEPOTENTIAL_T";

    public static final String HOUSEPOTENTIAL_E = "HOUSEPOTENTIAL_E";

    public static final String HOUSEPOTENTIAL_A = "HOUSEPOTENTIAL_A";

    public static final String HOUSEPOTENTIAL_D = "HOUSEPOTENTIAL_D";

    /******************************************************大屏认证*****************************************************************************/

    public static final String ONLINECON_R = "ONLINECON_R";

    /**
     * ONLINECON holds six codes: R, P, I, E, A and D.
     */
    public static final String ONLINECON_P = "ONLINECON_P";

    public static final String ONLINECON_I = "ONLINECON_I";

    public static final String ONLINECON_E = "ONLINECON_E";

    public static final String ONLINECON_A = "ONLINECON_A";

    public static final String ONLINECON_D = "ONLINECON_D";


    /**
     * These six FMCONINFOY codes have no banner of their own and follow the ONLINECON block. The
     * trailing Y makes a prefix distinct from FMCONINFO, so FMCONINFOY_AO and FMCONINFO_AO share a
     * suffix but are different strings with different trailing comments.
     */
    public static final String  FMCONINFOY_T = "FMCONINFOY_T"; //撤租

    public static final String  FMCONINFOY_S = "FMCONINFOY_S"; //延期

    public static final String  FMCONINFOY_R = "FMCONINFOY_R"; //查看

    public static final String  FMCONINFOY_D = "FMCONINFOY_D"; //删除

    public static final String  FMCONINFOY_A = "FMCONINFOY_A"; //添加

    public static final String  FMCONINFOY_AO = "FMCONINFOY_AO"; //不生成账单直接退租


    /******************************************************业主代理*****************************************************************************/

    public static final String TAPPAGENT_P = "TAPPAGENT_P";

    /**
     * TAPPAGENT pairs P with R and carries no comments.
     */
    public static final String TAPPAGENT_R = "TAPPAGENT_R";


    /******************************************************清洁*****************************************************************************/

    public static final String CLEAN_A = "CLEAN_A";

    public static final String CLEAN_C = "CLEAN_C";

    public static final String CLEAN_J = "CLEAN_J";

    public static final String CLEAN_R = "CLEAN_R";

    public static final String CLEAN_X = "CLEAN_X";

    /******************************************************报修*****************************************************************************/

    public static final String REPAIR_A = "REPAIR_A";

    /**
     * CLEAN and REPAIR each hold the same five suffixes, A, C, J, R and X. VIEWORDER below has
     * four of them and lacks X.
     */
    public static final String REPAIR_C = "REPAIR_C";

    public static final String REPAIR_X = "REPAIR_X";

    public static final String REPAIR_J = "REPAIR_J";

    public static final String REPAIR_R = "REPAIR_R";

    /******************************************************派单*****************************************************************************/

    public static final String VIEWORDER_A = "VIEWORDER_A";

    public static final String VIEWORDER_J = "VIEWORDER_J";

    public static final String VIEWORDER_C = "VIEWORDER_C";

    public static final String VIEWORDER_R = "VIEWORDER_R";

    /******************************************************推广*****************************************************************************/

    public static final String PROMOTE_P = "PROMOTE_P";

    public static final String PROMOTE_R = "PROMOTE_R";

    /******************************************************钱包*****************************************************************************/

    public static final String WALLET_R = "WALLET_R";

    /**
     * WALLET has six codes, R, T, C, W, Z and B, all without comments.
     */
    public static final String WALLET_T = "WALLET_T";

    public static final String WALLET_C = "WALLET_C";

    public static final String WALLET_W = "WALLET_W";

    public static final String WALLET_Z = "WALLET_Z";

    public static final String WALLET_B = "WALLET_B";

    /******************************************************账户财务*****************************************************************************/

    public static final String FINANCE_O = "FINANCE_O"; //转操作记录

    public static final String FINANCE_R = "FINANCE_R"; //转模块列表

    public static final String FINANCE_D = "FINANCE_D"; //删除转模块列表

    public static final String FINANCE_C = "FINANCE_C"; //发票信息

    /**
     * The 账户财务 banner covers three prefixes, FINANCE, FINANCECHECK and FINANCEDETAIL, plus
     * ROOMQUISER_R, which shares no prefix with them. FINANCE_R and FINANCECHECK_R differ by the
     * whole CHECK segment, not by a suffix.
     */
    public static final String FINANCECHECK_R = "FINANCECHECK_R"; //发票入账列表

    public static final String FINANCECHECK_A = "FINANCECHECK_A"; //发票入账添加入账

    public static final String FINANCECHECK_B = "FINANCECHECK_B"; //发票入账导出表格

    public static final String FINANCECHECK_E = "FINANCECHECK_E"; //发票入账编辑

    public static final String FINANCEDETAIL_R = "FINANCEDETAIL_R"; //转模块明细

    public static final String FINANCEDETAIL_O = "FINANCEDETAIL_O"; //待开账单列表

    public static final String ROOMQUISER_R = "ROOMQUISER_R";  //装修询问记录

    /******************************************************费用*****************************************************************************/

    public static final String COST_E = "COST_E"; //编辑费用管理

    /**
     * COST has five codes, E, D, A, R and C, each with its own comment.
     */
    public static final String COST_D = "COST_D"; //删除费用管理

    public static final String COST_A = "COST_A"; //添加费用管理

    public static final String COST_R = "COST_R"; //列表费用管理

    public static final String COST_C = "COST_C"; //费用管理线下充值

    /******************************************************费用账单*****************************************************************************/
    public static final String COSTBILL_E = "COSTBILL_E"; //删除费用账单

    /**
     * COSTBILL_M and COSTBILLI_M sit under different banners and differ by the letter I, so they
     * are separate codes.
     */
    public static final String COSTBILL_M = "COSTBILL_M"; //列表费用账单

    public static final String COSTBILL_P = "COSTBILL_P"; //列表费用账单打印


    /******************************************************钱包收支明细*****************************************************************************/
    public static final String COSTBILLI_M = "COSTBILLI_M"; //列表费用账单明细

    /******************************************************费用入账*****************************************************************************/
    public static final String COSTCHECK_R = "COSTCHECK_R"; //费用入账

    public static final String COSTCHECK_D = "COSTCHECK_D"; //费用入账删除

    /**
     * COSTCHECK has three codes: R, D and A.
     */
    public static final String COSTCHECK_A = "COSTCHECK_A"; //费用入账添加

    /******************************************************费用类型*****************************************************************************/
    public static final String COSTTYPE_R = "COSTTYPE_R"; //费用类型

    public static final String COSTTYPE_S = "COSTTYPE_S"; //费用类型编辑

    /**
     * COSTTYPE_D ends the three COSTTYPE codes. The class closes with a single
     * department-performance code under its own banner.
     */
    public static final String COSTTYPE_D = "COSTTYPE_D"; //费用类型删除

    /******************************************************部门业绩设置*****************************************************************************/
    public static final String DEPARTMENTBIZSZ_R = "DEPARTMENTBIZSZ_R"; //部门业绩设置查看

}
