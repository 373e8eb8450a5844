/*
 * Reads up to 100 of the newest non-empty inbox SMS through the content resolver. From each body
 * it extracts the bracketed sender tag and a verification code. It builds a list of messages with
 * 4- or 6-digit codes and a per-sender group list, returned together in ReadResult. The regex
 * patterns are compiled once as shared static fields, and the aliases at the end delegate directly
 * to the core methods.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.bean.SmsGroupBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信工具类，提供从系统收件箱读取必要字段、解析验证码及发件人、提取发件人联系人名、生成相对时间
 * 支持中英文常见验证码格式（如"验证码：123456"、"Your code is: 7890"、"验证码是：456789"）
 * 正则表达式已预编译
 */
public abstract class SmsUtils {

    /** What loadSmsInbox returns: the code messages (list, read as items too) and the messages grouped by sender. */
    public static final class ReadResult {
        public final ArrayList list;
        /**
         * items is the same list object as list, not a copy.
         */
        public final ArrayList items;
        public final ArrayList groups;

        public ReadResult(ArrayList list, ArrayList groups) {
            this.list = list;
            this.items = list;
            this.groups = groups;
        }
    }

    /**
     * 提取联系人名称的正则
     * 适用于形如：
     * 【招商银行】您的验证码是...
     * [微信] 123456 是你的验证码
     * 支持中英文括号
     */
    public static final Pattern senderPattern = Pattern.compile(
            "^\\s*[【\\[]([^】\\]]+)[】\\]]"
    );

    /**
     * 预编译的验证码正则数组（按优先级排序）
     * 支持规则：
     * 1. 中文 + 空格/符号/内容 + 数字
     * 2. 英文 code + 数字（允许内容间隔）
     * 3. 数字 + 中文语义
     */
    public static final Pattern[] codePatterns = new Pattern[]{
            // 中文验证码
            Pattern.compile(
                    "(?:验证码|校验码|动态码|确认码|短信口令|随机码|授权码|动态密码)" +
                            "\\D{0,20}" +
                            "(\\d{4,8})"
            ),

            // 英文 verification code / code
            Pattern.compile(
                    "(?i)(?:verification code|security code|code)" +
                            "\\D{0,20}" +
                            "(\\d{4,8})"
            ),

            // 数字 + 语义（如 有效、勿泄露）
            Pattern.compile(
                    "(\\d{4,8})" +
                            "(?:\\D{0,8})" +
                            "(?:有效|勿泄露|请勿泄露|请不要泄露|请勿告诉|请不要告诉)"
            )
    };

    /**
     * 从短信文本中提取发件人联系人名称（如"招商银行"、"工商银行"）
     *
     * @param smsText 短信原文
     * @return 提取到的联系人名称，未找到则返回空字符串
     */
    public static String extractSender(String smsText) {
        // Null and empty text both return "".
        if (TextUtils.isEmpty(smsText)) {
            return "";
        }
        // The text is trimmed and the pattern is anchored with ^, so the tag must open the
        // message. Opening and closing brackets may differ in style. For example, "[微信】..." still
        // yields "微信", and "【招商银行】您的验证码" yields "招商银行".
        Matcher matcher = senderPattern.matcher(smsText.trim());
        if (matcher.find()) {
            return matcher.group(1).trim();
        }
        return "";
    }

    /**
     * 从短信文本中提取验证码
     * <p>
     * 支持的常见格式：
     * 1、中文：验证码、校验码、动态码、确认码、短信口令、随机码、授权码、动态密码
     * 2、英文：code、verification code、security code
     * 3、4-8位数字后跟"有效"、"请勿泄露"等语义
     *
     * @param smsText 短信原文
     * @return 提取到的验证码，未找到则返回null
     */
    public static String extractVerificationCode(String smsText) {
        if (TextUtils.isEmpty(smsText)) {
            return null;
        }

        // Patterns are tried in array order, and the first one that finds a match decides the
        // result. For "验证码：123456", the first pattern skips "：" through \D{0,20} and captures
        // "123456". If the match is followed by ten digits, the greedy \d{4,8} takes the first
        // eight.
        for (Pattern pattern : codePatterns) {
            Matcher matcher = pattern.matcher(smsText);
            if (matcher.find()) {
                String code = matcher.group(1);
                if (!TextUtils.isEmpty(code) && code.length() >= 4 && code.length() <= 8) {
                    return code;
                }
            }
        }
        return null;
    }

    /**
     * 格式化相对时间（如"5分钟前"）
     *
     * @param timestamp 时间戳（毫秒）
     * @return 相对时间字符串
     */
    public static String formatRelativeTime(long timestamp) {
        // A timestamp in the future gives a negative diff and returns "". Each unit truncates: a
        // diff of 59 s is 0 minutes and returns "刚刚", while 90 minutes gives 1 hour and returns
        // "1小时前".
        long now = System.currentTimeMillis();
        long diff = now - timestamp;
        if (diff < 0) return "";

        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        if (minutes <= 0) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";

        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        if (hours < 24) return hours + "小时前";

        long days = TimeUnit.MILLISECONDS.toDays(diff);
        return days + "天前";
    }

    /**
     * 格式化短信时间（完整时间）
     * 格式：yyyy-MM-dd HH:mm:ss
     *
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatTime(long timestamp) {
        // A new SimpleDateFormat is built per call, so no formatter instance is shared between
        // callers. It uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    /**
     * 从系统收件箱读取最近 100 条短信，解析验证码并按发件人分组
     *
     * @param context 上下文
     * @return 验证码短信列表与按发件人分组的列表
     */
    public static ReadResult loadSmsInbox(Context context) {

        ArrayList<SmsBean> smsList = new ArrayList<>();
        LinkedHashMap<String, SmsGroupBean> senderMap = new LinkedHashMap<>();

        // Only the body and date columns are requested. Querying the system SMS provider needs the
        // READ_SMS permission.
        Uri uri = Uri.parse("content://sms/inbox");
        String[] projection = {"body", "date"};

        // 使用BODY IS NOT NULL AND BODY != '' 过滤掉空短信
        // ORDER BY date DESC 直接在数据库层排序
        Cursor cursor = context.getContentResolver().query(
                uri,
                projection,
                "body IS NOT NULL AND body != ''",
                null,
                "date DESC"
        );

        // A null cursor yields an empty code list and an empty group list.
        if (cursor == null) {
            return new ReadResult(
                    smsList,
                    new ArrayList<>()
            );
        }

        int count = 0;
        int maxSize = 100;

        try {
            // moveToNext runs before the limit check, so the cursor advances one extra row when
            // the limit is reached. count only grows for non-empty bodies, so skipped rows don't
            // use up the 100-message quota.
            while (cursor.moveToNext() && count < maxSize) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
                // column, and the index is looked up again on every row.
                String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));

                // 双重检查，防止ContentProvider返回null
                if (TextUtils.isEmpty(body)) continue;

                count++;

                String formattedTime = formatTime(date);
                String senderName = extractSender(body);

                // 1) 联系人分组，按发件人名聚合，senderName 作为 key
                if (!TextUtils.isEmpty(senderName)) {
                    SmsGroupBean groupItem = senderMap.get(senderName);
                    if (groupItem == null) {
                        // Rows come newest first, so each group keeps the body, time and date of
                        // that sender's latest message, and later rows only raise its count.
                        // Messages with no bracket tag join no group.
                        senderMap.put(senderName, new SmsGroupBean(senderName, body, formattedTime, date));
                    } else {
                        groupItem.increaseCount();
                    }
                }

                // 2) 验证码项
                String code = extractVerificationCode(body);
                // Extraction allows 4 to 8 digits, but only 4- or 6-digit codes are kept. For
                // example, "7890" is added and "12345" is skipped.
                if (!TextUtils.isEmpty(code) && (code.length() == 4 || code.length() == 6)) {
                    smsList.add(new SmsBean(body, code, formattedTime, date, senderName));
                }
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }

        // Groups keep the order of first appearance, which is the order of each sender's newest
        // message.
        return new ReadResult(
                smsList,
                new ArrayList<>(senderMap.values())
        );
    }

    // The names PhoneSettingActivity calls these by, in SmsBean's order (body, code, time,
    // timestamp, sender).
    public static String groupNameOf(String smsText) {
        // Returns the extracted verification code, or null when none is found.
        return extractVerificationCode(smsText);
    }

    public static String extractMatch(String smsText) {
        return extractSender(smsText);
    }

    public static String formatDate(long timestamp) {
        return formatTime(timestamp);
    }

    public static String formatDisplayTime(long timestamp) {
        return formatRelativeTime(timestamp);
    }

    public static ReadResult querySms(Context context) {
        return loadSmsInbox(context);
    }
}
