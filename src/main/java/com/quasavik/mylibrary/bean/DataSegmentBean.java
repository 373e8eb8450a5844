/*
 * Holds one byte segment with its index and the total segment count; the fields are public and
 * unchecked.
 */
package com.quasavik.mylibrary.bean;

public class DataSegmentBean {
    public byte[] data;
    public int segmentIndex;
    public int totalSegments;
}
