/*
 * Defines the status codes found in lock acknowledgements and in local failures on the app side,
 * and turns any of these codes into a user-facing string through parse. Every lock reply code fits
 * in a byte, while the LOCAL_ codes start at 0xFF00, above any byte value, so both kinds can share
 * one int without colliding. The two IntDef annotations sort the codes into a Complete group and a
 * Fail group for source checks only; parse does not use them.
 */
package com.example.hxjblinklibrary.blinkble.profile.data.common;

import android.content.Context;

import androidx.annotation.IntDef;

import com.example.hxjblinklibrary.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class StatusCode {

    /**
     * DNA不存在
     */
    public static final int LOCAL_STATUS_DNA_NULL = 0xFF00;

    /**
     * 会话ID 为空(应用成功生成会话ID 命令前)
     */
    public static final int LOCAL_SESSION_ID_REC_NULL = 0xFF01;

    /**
     * AES功能Key 为空(完成与锁之间的配对鉴权 后)
     */
    public static final int LOCAL_AES_FUN_KEY_REC_NULL = 0xFF02;

    /**
     * 动态认证码为空
     * (生成会话ID & 配对保存了激活码到应用层后)
     */
    public static final int LOCAL_AUTH_CODE_NULL = 0xFF03;

    /**
     * 扫描锁超时(未扫描到期望的锁)
     */
    public static final int LOCAL_SCAN_TIME_OUT = 0xFF04;

    /**
     * 蓝牙断开连接
     */
    public static final int LOCAL_DIS_CONNECT = 0xFF05;

    /**
     * AES解析异常
     */
    public static final int LOCAL_DECRYPT_ERR = 0xFF07;

    /**
     * 鉴权超时
     */
    public static final int LOCAL_AUTH_TIME_OUT = 0xFF08;

    /**
     * 状态码
     */
    public static final int ACK_STATUS_FAIL = 0X00;
    /**
     * 状态码
     */
    public static final int ACK_STATUS_SUCCESS = 0X01;
    /**
     * 状态码
     */
    public static final int ACK_STATUS_PASSWORD_ERR = 0X02;
    /**
     * 状态码
     */
    public static final int ACK_STATUS_PARAM_ERR = 0X04;
    /**
     * 状态码
     */
    public static final int ACK_STATUS_OPERATE_NOT_ALLOWED = 0X05;
    public static final int ACK_STATUS_ADD_REPEAT = 0X07;

    public static final int ACK_STATUS_INDEX_ERR=0x08;
    public static final int ACK_STATUS_OPEN_LOCK_NOT_ALLOWED = 0X09;//开锁流程不允许
    public static final int ACK_STATUS_SYS_LOCKED = 0X0A;//密码错误，门锁锁定
    /**
     * 状态码
     */
    public static final int ACK_STATUS_DECRYPT_ERR = 0xE0;
    public static final int ACK_STATUS_AUTH_ERR = 0XE1;
    public static final int ACK_STATUS_BUSY=0XE2;
    public static final int ACK_STATUS_ENC_TYPE_ERR = 0xE4;
    public static final int ACK_STATUS_SESSION_ID_ERR = 0xE5;
    public static final int ACK_STATUS_NOT_PAIRING = 0xE6;

    public static final int ACK_STATUS_PAIR_REPEAT = 0xEA;

    /**
     * Several codes here are written in decimal: 14, 15, 16 and 17 are 0x0E to 0x11, and 236
     * further down is 0xEC.
     */
    public static final int ACK_STATUS_FULL_ERR = 14;
    /**
     * Groups success with ordinary rejections such as a wrong password, a bad parameter or a busy
     * lock. With SOURCE retention the annotation is kept only for lint checks on annotated ints,
     * so nothing reads it at run time.
     */
    @IntDef({
            ACK_STATUS_SUCCESS,
            ACK_STATUS_PASSWORD_ERR,
            ACK_STATUS_PARAM_ERR,
            ACK_STATUS_OPERATE_NOT_ALLOWED,
            ACK_STATUS_OPEN_LOCK_NOT_ALLOWED,
            ACK_STATUS_ADD_REPEAT,
            ACK_STATUS_AUTH_ERR,
            ACK_STATUS_INDEX_ERR,
            ACK_STATUS_BUSY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Complete {

    }

    /**
     * 状态码
     */
    public static final int ACK_STATUS_REMOTE_NOT_ALLOWED = 0X03;
    public static final int ACK_STATUS_ADD_KEY_EXIT = 17;

    public static final int ACK_STATUS_INVALID_CMD_VERSION = 236;

    /**
     * Lists the remaining failure codes, including 15 and 16, which parse shows with the success
     * text. Constants declared after this block can appear here because annotation values may
     * refer to static final fields declared later in the class.
     */
    @IntDef({
        ACK_STATUS_FAIL,
        ACK_STATUS_REMOTE_NOT_ALLOWED,
        ACK_STATUS_DEL_ADMIN_ERR,
        ACK_STATUS_SYS_LOCKED,
        ACK_STATUS_FULL_ERR,
        ACK_STATUS_OPEN_LOCKING,
        ACK_STATUS_RF_BUSY,
        ACK_STATUS_ADD_KEY_EXIT,
        ACK_STATUS_DECRYPT_ERR,
        ACK_STATUS_ENC_TYPE_ERR,
        ACK_STATUS_SESSION_ID_ERR,
        ACK_STATUS_NOT_PAIRING,
        ACK_STATUS_CMD_NOT_ALLOWED,
        ACK_STATUS_PAIRING_ERR,
        ACK_STATUS_PAIR_REPEAT,
        ACK_STATUS_PAIRING_ERR,
        ACK_STATUS_INSUFF_PERMISSION,
        ACK_STATUS_INVALID_CMD_VERSION,
        ACK_STATUS_NEXT,
        ACK_STATUS_PACKET_FOLLWOED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Fail {
    }


    /**
     * 状态码
     */
    public static final int ACK_STATUS_PACKET_FOLLWOED = 15;
    /**
     * 状态码
     */
    public static final int ACK_STATUS_NEXT = 16;
    /**
     * 状态码
     */
    public static final int ACK_STATUS_DEL_ADMIN_ERR = 0x0B;

    public static final int ACK_STATUS_OPERATE_UNSUPPORT = 0X06;

    public static final int ACK_STATUS_OPEN_LOCKING = 0x2B;

    public static final int ACK_STATUS_RF_BUSY = 0X23;
    public static final int ACK_STATUS_INSUFF_PERMISSION = 0XEB;

    public static final int ACK_STATUS_CMD_NOT_ALLOWED = 0XE7;//该命令不允许被使用
    public static final int ACK_STATUS_PAIRING_ERR = 0xE8;//配对失败

    /**
     * Looks errCode up in one switch and returns its text from the context's string resources, so
     * the context must not be null for any code that reads a resource. Some codes share a label:
     * the local and lock-side variants of an authentication problem or a session-ID problem read
     * alike, so the text alone does not show whether the app or the lock raised the error.
     */
    public static String parse(final int errCode, Context activity) {
        String lable;
        switch (errCode) {
            case ACK_STATUS_FAIL:
                lable = activity.getString(R.string.ble_failed);

                break;

            case ACK_STATUS_REMOTE_NOT_ALLOWED:
                //远程开锁不允许
                lable = activity.getString(R.string.Localizable_BLE_NoAppUnlockFunction);

                break;

            case ACK_STATUS_PASSWORD_ERR:
                //密码错误
                lable = activity.getString(R.string.lock_psw_error);

                break;


            case ACK_STATUS_PARAM_ERR:
                //参数错误
                lable = activity.getString(R.string.lock_param_error);

                break;

            case ACK_STATUS_OPERATE_NOT_ALLOWED:
                //操作不允许
                lable = activity.getString(R.string.lock_operation_forbid);

                break;

            case ACK_STATUS_ADD_REPEAT:
                //重复添加信息
                lable = activity.getString(R.string.lock_repeat_add);
                break;

            case ACK_STATUS_INDEX_ERR:
                //序号错误
                lable = activity.getString(R.string.lock_number_error);
                break;
            case ACK_STATUS_ADD_KEY_EXIT:
                lable = activity.getString(R.string.ble_exit_add);
                break;
            case ACK_STATUS_SYS_LOCKED:
                //系统已锁定
                lable = activity.getString(R.string.lock_sys_already_lock);

                break;

            case ACK_STATUS_DEL_ADMIN_ERR:
                //不允许删管理员
                lable = activity.getString(R.string.lock_del_admin_forbid);

                break;

            case ACK_STATUS_OPERATE_UNSUPPORT:
                //不支持此操作
                lable = activity.getString(R.string.lock_operation_not_support);
                break;

            case ACK_STATUS_FULL_ERR:
                //储存已满
                lable = activity.getString(R.string.lock_storage_full);
                break;

            // Codes 15, 16 and 1 all fall through to the same success text.
            case ACK_STATUS_PACKET_FOLLWOED:
            case ACK_STATUS_NEXT:
            case ACK_STATUS_SUCCESS:
                //成功
                lable = activity.getString(R.string.lock_operation_success);
                break;
            case ACK_STATUS_OPEN_LOCK_NOT_ALLOWED:
                lable = activity.getString(R.string.antiLockNotAllowed);
                break;

            case ACK_STATUS_DECRYPT_ERR:
                lable = activity.getString(R.string.ble_dna_aes_invalid);
                break;

            case ACK_STATUS_AUTH_ERR:
                //蓝牙配对信息解析不一致
                lable = activity.getString(R.string.ble_auth_error);
                break;

            case ACK_STATUS_BUSY:
                lable = activity.getString(R.string.ble_busy);
                break;

            // Local code 0xFF03 gets the same authentication-error text as the lock's 0xE1.
            case LOCAL_AUTH_CODE_NULL:
                lable = activity.getString(R.string.ble_auth_error);
                break;

            case LOCAL_AUTH_TIME_OUT:
                lable = activity.getString(R.string.auth_lock_time_out);
                break;


            case ACK_STATUS_SESSION_ID_ERR:
                //session ID不匹配
                lable = activity.getString(R.string.ble_session_id_error);
                break;
            // Gets the same text as the lock-side 0xE5 above.
            case LOCAL_SESSION_ID_REC_NULL:
                //local设置session ID 为空
                lable = activity.getString(R.string.ble_session_id_error);
                break;


            case ACK_STATUS_ENC_TYPE_ERR:
                //加密方式出错
                lable = activity.getString(R.string.ble_enc_type_error);
                break;
            // The label is built by a helper without using the context, unlike most cases.
            case LOCAL_STATUS_DNA_NULL:
                lable = lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I(""));
                break;
            // Returns an empty label, not a resource string.
            case LOCAL_DIS_CONNECT:
                //蓝牙断开连接
                lable = "";
                break;

            case ACK_STATUS_NOT_PAIRING:
                lable = activity.getString(R.string.ble_not_pairing);
                break;

            case ACK_STATUS_CMD_NOT_ALLOWED:
                lable = activity.getString(R.string.ble_cmd_not_allowed);
                break;
            case LOCAL_SCAN_TIME_OUT:
                lable = activity.getString(R.string.scan_lock_fail);
                break;

            case ACK_STATUS_PAIRING_ERR:
                // Like LOCAL_STATUS_DNA_NULL, this case takes its label from the helper and not
                // from the context.
                lable = lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I(""));
                break;


            case ACK_STATUS_PAIR_REPEAT:
                lable = activity.getString(R.string.ble_already_user);
                break;

            case ACK_STATUS_INVALID_CMD_VERSION:
                lable = activity.getString(R.string.lock_operation_not_support_version);
                break;

            case ACK_STATUS_INSUFF_PERMISSION:
                //key使用权限不足
                lable = activity.getString(R.string.cmd_no_access);
                break;


            case ACK_STATUS_OPEN_LOCKING:
                lable = activity.getString(R.string.lock_inner_locking);
                break;

            case ACK_STATUS_RF_BUSY:
                lable = activity.getString(R.string.rf_module_busy);
                break;
            // Any code without a case lands here, including LOCAL_AES_FUN_KEY_REC_NULL (0xFF02)
            // and LOCAL_DECRYPT_ERR (0xFF07). The result is the unknown-error string, a separator
            // and the code in decimal, so 0xFF07 ends in 65287.
            default:
                StringBuilder builder = new StringBuilder()
                        .append(activity.getString(R.string.local_unknow_err))
                        .append(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")))
                        .append(errCode);
                lable = l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
                break;
        }

        return lable;
    }
}
