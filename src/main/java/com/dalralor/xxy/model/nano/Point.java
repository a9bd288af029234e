package com.dalralor.xxy.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One corner of a Box: x (field 1) and y (field 2), in pixels of the searched image.
 */
public final class Point extends MessageNano {
    private static volatile Point[] _emptyArray;
    /**
     * Presence bits are 1 for x and 2 for y. A point read without a coordinate reports 0.0 for it.
     */
    private int bitField0_;
    private double x_;
    private double y_;

    public Point() {
        clear();
    }

    public static Point[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Point[0];
                }
            }
        }
        return _emptyArray;
    }

    public double getX() {
        return this.x_;
    }

    public Point setX(double x) {
        this.x_ = x;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasX() {
        return (this.bitField0_ & 1) != 0;
    }

    public Point clearX() {
        this.x_ = 0.0d;
        // -2 is ~1, so only the x bit is dropped.
        this.bitField0_ &= -2;
        return this;
    }

    public double getY() {
        return this.y_;
    }

    public Point setY(double y) {
        this.y_ = y;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasY() {
        return (this.bitField0_ & 2) != 0;
    }

    public Point clearY() {
        this.y_ = 0.0d;
        this.bitField0_ &= -3;
        return this;
    }

    public Point clear() {
        this.bitField0_ = 0;
        this.x_ = 0.0d;
        this.y_ = 0.0d;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            // Each double goes out as 8 fixed bytes after its tag, whatever its value.
            output.writeDouble(1, this.x_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeDouble(2, this.y_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(1, this.x_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(2, this.y_);
        }
        return size;
    }

    @Override
    public Point mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 9 = 1<<3|1 and 17 = 2<<3|1. Wire type 1 is a fixed 64-bit value.
            if (tag == 9) {
                this.x_ = input.readDouble();
                this.bitField0_ |= 1;
            } else if (tag == 17) {
                this.y_ = input.readDouble();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static Point parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Point(), data);
    }

    public static Point parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Point().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Point)) {
            return false;
        }
        Point other = (Point) o;
        // Comparing bit patterns makes NaN equal NaN and keeps 0.0 apart from -0.0. This stays in
        // step with hashCode, which hashes the same bits.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || !(Double.doubleToLongBits(this.x_) == Double.doubleToLongBits(other.x_))) {
            return false;
        }
        if ((this.bitField0_ & 2) != (other.bitField0_ & 2) || !(Double.doubleToLongBits(this.y_) == Double.doubleToLongBits(other.y_))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 527 + getClass().getName().hashCode();
        // Folds the 64 bits of the double into an int, as Double.hashCode does.
        result = result * 31 + (int) (Double.doubleToLongBits(this.x_) ^ (Double.doubleToLongBits(this.x_) >>> 32));
        result = result * 31 + (int) (Double.doubleToLongBits(this.y_) ^ (Double.doubleToLongBits(this.y_) >>> 32));
        return result;
    }
}
