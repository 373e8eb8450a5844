/*
 * A single Function whose kind, fixed at construction, picks one conversion. The conversions read
 * a field from a bean, pair, attribute key or reflected Field, trim text, encode or decode Base64,
 * or read an environment variable or system property. Some kinds ignore the input and return a
 * fresh empty collection. Each case casts the argument to the type it expects, so passing another
 * type throws ClassCastException.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.LabeledText;
import com.quasavik.mylibrary.utils.WeekScheduleState;

import io.opentelemetry.api.common.AttributeKey;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

import zmq.socket.Sockets;

public final class FieldExtractor implements Function {

    /**
     * Kinds without their own case, such as 20, 22 to 25, anything above 27 or a negative value,
     * fall to the default and return a new ArrayList.
     */
    public final int kind;

    public FieldExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object p0) {
        switch (this.kind) {
            case 0:
                EvaluateBean scoreBean = (EvaluateBean) p0;
                return scoreBean.getScore();
            case 1:
                EvaluateBean countBean = (EvaluateBean) p0;
                return countBean.getCount();
            case 2:
                // A null string throws NullPointerException here, as do the other cases that call
                // a method on the argument.
                String text = (String) p0;
                return text.trim();
            case 3:
                TodoBean todoBean = (TodoBean) p0;
                return todoBean.getLabel();
            case 4:
                return ((LabeledText) p0).label;
            case 5:
                return ((LabeledText) p0).label;
            // The collection cases ignore the argument and build a new instance on every call, so
            // no two results are the same object.
            case 6:
                return new ArrayList<>();
            case 7:
                WeekScheduleState weekState = (WeekScheduleState) p0;
                return weekState.name;
            case 8:
                return new HashMap<>();
            case 9:
                return new ArrayList<>();
            case 10:
                return new HashMap<>();
            case 11:
                return new ArrayList<>();
            case 12:
                AttributeKey<?> attributeKey = (AttributeKey) p0;
                return attributeKey.getKey();
            case 13:
                Field field = (Field) p0;
                return field.getName();
            case 14:
                Pair<String, Object> keyPair = (Pair) p0;
                return keyPair.getKey();
            case 15:
                Pair<String, Object> valuePair = (Pair) p0;
                return valuePair.getValue();
            case 16:
                Pair<String, Object> otherValuePair = (Pair) p0;
                return otherValuePair.getValue();
            case 17:
                // ISO-8859-1 maps each byte from 0 to 255 to one char and back, so kinds 17 and 18
                // undo each other for any byte sequence. Invalid Base64 makes decode throw
                // IllegalArgumentException.
                String encoded = (String) p0;
                byte[] decodedBytes = Base64.getDecoder().decode(encoded);
                return new String(decodedBytes, StandardCharsets.ISO_8859_1);
            case 18:
                String plain = (String) p0;
                byte[] plainBytes = plain.getBytes(StandardCharsets.ISO_8859_1);
                return Base64.getEncoder().encodeToString(plainBytes);
            case 19:
                // getenv and getProperty return null when the name is not set.
                String envName = (String) p0;
                return System.getenv(envName);
            case 21:
                String propertyName = (String) p0;
                return System.getProperty(propertyName);
            case 26:
                return new ArrayList<>();
            case 27:
                Sockets socketType = (Sockets) p0;
                return socketType.ordinal();
            default:
                return new ArrayList<>();
        }
    }

}
