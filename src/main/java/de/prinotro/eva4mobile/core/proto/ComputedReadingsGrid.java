package de.prinotro.eva4mobile.core.proto;

import com.google.protobuf.ExtensionRegistryLite;

public final class ComputedReadingsGrid {
  private ComputedReadingsGrid() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public static final class ProtoBounds extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoBounds, ProtoBounds.Builder> implements
      ProtoBoundsOrBuilder {
    private ProtoBounds() {
    }
    public static final int LEFT_FIELD_NUMBER = 1;
    private double left_;
    /**
     * <code>double left = 1;</code>
     */
    @java.lang.Override
    public double getLeft() {
      return left_;
    }
    /**
     * <code>double left = 1;</code>
     */
    private void setLeft(double value) {

      left_ = value;
    }
    /**
     * <code>double left = 1;</code>
     */
    private void clearLeft() {

      left_ = 0D;
    }

    public static final int BOTTOM_FIELD_NUMBER = 2;
    private double bottom_;
    /**
     * <code>double bottom = 2;</code>
     */
    @java.lang.Override
    public double getBottom() {
      return bottom_;
    }
    /**
     * <code>double bottom = 2;</code>
     */
    private void setBottom(double value) {

      bottom_ = value;
    }
    /**
     * <code>double bottom = 2;</code>
     */
    private void clearBottom() {

      bottom_ = 0D;
    }

    public static final int RIGHT_FIELD_NUMBER = 3;
    private double right_;
    /**
     * <code>double right = 3;</code>
     */
    @java.lang.Override
    public double getRight() {
      return right_;
    }
    /**
     * <code>double right = 3;</code>
     */
    private void setRight(double value) {

      right_ = value;
    }
    /**
     * <code>double right = 3;</code>
     */
    private void clearRight() {

      right_ = 0D;
    }

    public static final int TOP_FIELD_NUMBER = 4;
    private double top_;
    /**
     * <code>double top = 4;</code>
     */
    @java.lang.Override
    public double getTop() {
      return top_;
    }
    /**
     * <code>double top = 4;</code>
     */
    private void setTop(double value) {

      top_ = value;
    }
    /**
     * <code>double top = 4;</code>
     */
    private void clearTop() {

      top_ = 0D;
    }

    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds, Builder> implements
        de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBoundsOrBuilder {
      // Construct using de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>double left = 1;</code>
       */
      @java.lang.Override
      public double getLeft() {
        return instance.getLeft();
      }
      /**
       * <code>double left = 1;</code>
       */
      public Builder setLeft(double value) {
        copyOnWrite();
        instance.setLeft(value);
        return this;
      }
      /**
       * <code>double left = 1;</code>
       */
      public Builder clearLeft() {
        copyOnWrite();
        instance.clearLeft();
        return this;
      }

      /**
       * <code>double bottom = 2;</code>
       */
      @java.lang.Override
      public double getBottom() {
        return instance.getBottom();
      }
      /**
       * <code>double bottom = 2;</code>
       */
      public Builder setBottom(double value) {
        copyOnWrite();
        instance.setBottom(value);
        return this;
      }
      /**
       * <code>double bottom = 2;</code>
       */
      public Builder clearBottom() {
        copyOnWrite();
        instance.clearBottom();
        return this;
      }

      /**
       * <code>double right = 3;</code>
       */
      @java.lang.Override
      public double getRight() {
        return instance.getRight();
      }
      /**
       * <code>double right = 3;</code>
       */
      public Builder setRight(double value) {
        copyOnWrite();
        instance.setRight(value);
        return this;
      }
      /**
       * <code>double right = 3;</code>
       */
      public Builder clearRight() {
        copyOnWrite();
        instance.clearRight();
        return this;
      }

      /**
       * <code>double top = 4;</code>
       */
      @java.lang.Override
      public double getTop() {
        return instance.getTop();
      }
      /**
       * <code>double top = 4;</code>
       */
      public Builder setTop(double value) {
        copyOnWrite();
        instance.setTop(value);
        return this;
      }
      /**
       * <code>double top = 4;</code>
       */
      public Builder clearTop() {
        copyOnWrite();
        instance.clearTop();
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "left_",
              "bottom_",
              "right_",
              "top_",
            };
            java.lang.String info =
                "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0000\u0002" +
                "\u0000\u0003\u0000\u0004\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds> parser = PARSER;
          if (parser == null) {
            synchronized (de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new ProtoBounds();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ProtoBounds.class, DEFAULT_INSTANCE);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ProtoBounds> PARSER;

    public static com.google.protobuf.Parser<ProtoBounds> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ProtoBoundsOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>double left = 1;</code>
     */
    double getLeft();

    /**
     * <code>double bottom = 2;</code>
     */
    double getBottom();

    /**
     * <code>double right = 3;</code>
     */
    double getRight();

    /**
     * <code>double top = 4;</code>
     */
    double getTop();
  }
  public static final class ProtoPoint3D extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoPoint3D, ProtoPoint3D.Builder> implements
      ProtoPoint3DOrBuilder {
    private ProtoPoint3D() {
    }
    public static final int X_FIELD_NUMBER = 1;
    private double x_;
    /**
     * <code>double x = 1;</code>
     */
    @java.lang.Override
    public double getX() {
      return x_;
    }
    /**
     * <code>double x = 1;</code>
     */
    private void setX(double value) {

      x_ = value;
    }
    /**
     * <code>double x = 1;</code>
     */
    private void clearX() {

      x_ = 0D;
    }

    public static final int Y_FIELD_NUMBER = 2;
    private double y_;
    /**
     * <code>double y = 2;</code>
     */
    @java.lang.Override
    public double getY() {
      return y_;
    }
    /**
     * <code>double y = 2;</code>
     */
    private void setY(double value) {

      y_ = value;
    }
    /**
     * <code>double y = 2;</code>
     */
    private void clearY() {

      y_ = 0D;
    }

    public static final int Z_FIELD_NUMBER = 3;
    private double z_;
    /**
     * <code>double z = 3;</code>
     */
    @java.lang.Override
    public double getZ() {
      return z_;
    }
    /**
     * <code>double z = 3;</code>
     */
    private void setZ(double value) {

      z_ = value;
    }
    /**
     * <code>double z = 3;</code>
     */
    private void clearZ() {

      z_ = 0D;
    }

    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D, Builder> implements
        de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3DOrBuilder {
      // Construct using de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>double x = 1;</code>
       */
      @java.lang.Override
      public double getX() {
        return instance.getX();
      }
      /**
       * <code>double x = 1;</code>
       */
      public Builder setX(double value) {
        copyOnWrite();
        instance.setX(value);
        return this;
      }
      /**
       * <code>double x = 1;</code>
       */
      public Builder clearX() {
        copyOnWrite();
        instance.clearX();
        return this;
      }

      /**
       * <code>double y = 2;</code>
       */
      @java.lang.Override
      public double getY() {
        return instance.getY();
      }
      /**
       * <code>double y = 2;</code>
       */
      public Builder setY(double value) {
        copyOnWrite();
        instance.setY(value);
        return this;
      }
      /**
       * <code>double y = 2;</code>
       */
      public Builder clearY() {
        copyOnWrite();
        instance.clearY();
        return this;
      }

      /**
       * <code>double z = 3;</code>
       */
      @java.lang.Override
      public double getZ() {
        return instance.getZ();
      }
      /**
       * <code>double z = 3;</code>
       */
      public Builder setZ(double value) {
        copyOnWrite();
        instance.setZ(value);
        return this;
      }
      /**
       * <code>double z = 3;</code>
       */
      public Builder clearZ() {
        copyOnWrite();
        instance.clearZ();
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "x_",
              "y_",
              "z_",
            };
            java.lang.String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0000\u0002" +
                "\u0000\u0003\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D> parser = PARSER;
          if (parser == null) {
            synchronized (de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new ProtoPoint3D();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ProtoPoint3D.class, DEFAULT_INSTANCE);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ProtoPoint3D> PARSER;

    public static com.google.protobuf.Parser<ProtoPoint3D> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ProtoPoint3DOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>double x = 1;</code>
     */
    double getX();

    /**
     * <code>double y = 2;</code>
     */
    double getY();

    /**
     * <code>double z = 3;</code>
     */
    double getZ();
  }
  public static final class Data extends
      com.google.protobuf.GeneratedMessageLite<
          Data, Data.Builder> implements
      DataOrBuilder {
    private Data() {
      gridInOneDimension_ = emptyDoubleList();
      contourPoints_ = emptyProtobufList();
    }
    public static final int GRIDINONEDIMENSION_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.DoubleList gridInOneDimension_;
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.Double>
        getGridInOneDimensionList() {
      return gridInOneDimension_;
    }
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    @java.lang.Override
    public int getGridInOneDimensionCount() {
      return gridInOneDimension_.size();
    }
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    @java.lang.Override
    public double getGridInOneDimension(int index) {
      return gridInOneDimension_.getDouble(index);
    }
    private int gridInOneDimensionMemoizedSerializedSize = -1;
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    private void ensureGridInOneDimensionIsMutable() {
      com.google.protobuf.Internal.DoubleList tmp = gridInOneDimension_;
      if (!tmp.isModifiable()) {
        gridInOneDimension_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    private void setGridInOneDimension(
        int index, double value) {
      ensureGridInOneDimensionIsMutable();
      gridInOneDimension_.setDouble(index, value);
    }
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    private void addGridInOneDimension(double value) {
      ensureGridInOneDimensionIsMutable();
      gridInOneDimension_.addDouble(value);
    }
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    private void addAllGridInOneDimension(
        java.lang.Iterable<? extends java.lang.Double> values) {
      ensureGridInOneDimensionIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, gridInOneDimension_);
    }
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    private void clearGridInOneDimension() {
      gridInOneDimension_ = emptyDoubleList();
    }

    public static final int NUMBEROFCOLUMNS_FIELD_NUMBER = 2;
    private int numberOfColumns_;
    /**
     * <code>int32 numberOfColumns = 2;</code>
     */
    @java.lang.Override
    public int getNumberOfColumns() {
      return numberOfColumns_;
    }
    /**
     * <code>int32 numberOfColumns = 2;</code>
     */
    private void setNumberOfColumns(int value) {

      numberOfColumns_ = value;
    }
    /**
     * <code>int32 numberOfColumns = 2;</code>
     */
    private void clearNumberOfColumns() {

      numberOfColumns_ = 0;
    }

    public static final int NUMBEROFROWS_FIELD_NUMBER = 3;
    private int numberOfRows_;
    /**
     * <code>int32 numberOfRows = 3;</code>
     */
    @java.lang.Override
    public int getNumberOfRows() {
      return numberOfRows_;
    }
    /**
     * <code>int32 numberOfRows = 3;</code>
     */
    private void setNumberOfRows(int value) {

      numberOfRows_ = value;
    }
    /**
     * <code>int32 numberOfRows = 3;</code>
     */
    private void clearNumberOfRows() {

      numberOfRows_ = 0;
    }

    public static final int DELTAX_FIELD_NUMBER = 4;
    private double deltaX_;
    /**
     * <code>double deltaX = 4;</code>
     */
    @java.lang.Override
    public double getDeltaX() {
      return deltaX_;
    }
    /**
     * <code>double deltaX = 4;</code>
     */
    private void setDeltaX(double value) {

      deltaX_ = value;
    }
    /**
     * <code>double deltaX = 4;</code>
     */
    private void clearDeltaX() {

      deltaX_ = 0D;
    }

    public static final int DELTAY_FIELD_NUMBER = 5;
    private double deltaY_;
    /**
     * <code>double deltaY = 5;</code>
     */
    @java.lang.Override
    public double getDeltaY() {
      return deltaY_;
    }
    /**
     * <code>double deltaY = 5;</code>
     */
    private void setDeltaY(double value) {

      deltaY_ = value;
    }
    /**
     * <code>double deltaY = 5;</code>
     */
    private void clearDeltaY() {

      deltaY_ = 0D;
    }

    public static final int VIEWBOUNDS_FIELD_NUMBER = 6;
    private de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds viewBounds_;
    /**
     * <code>ProtoBounds viewBounds = 6;</code>
     */
    @java.lang.Override
    public boolean hasViewBounds() {
      return viewBounds_ != null;
    }
    /**
     * <code>ProtoBounds viewBounds = 6;</code>
     */
    @java.lang.Override
    public de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds getViewBounds() {
      return viewBounds_ == null ? de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.getDefaultInstance() : viewBounds_;
    }
    /**
     * <code>ProtoBounds viewBounds = 6;</code>
     */
    private void setViewBounds(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds value) {
      value.getClass();
      viewBounds_ = value;
      
    }
    /**
     * <code>ProtoBounds viewBounds = 6;</code>
     */
    private void mergeViewBounds(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds value) {
      value.getClass();
      if (viewBounds_ != null &&
          viewBounds_ != de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.getDefaultInstance()) {
        viewBounds_ =
          de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.newBuilder(viewBounds_).mergeFrom(value).buildPartial();
      } else {
        viewBounds_ = value;
      }
      
    }
    /**
     * <code>ProtoBounds viewBounds = 6;</code>
     */
    private void clearViewBounds() {  viewBounds_ = null;
      
    }

    public static final int CONTOURBOUNDS_FIELD_NUMBER = 7;
    private de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds contourBounds_;
    /**
     * <code>ProtoBounds contourBounds = 7;</code>
     */
    @java.lang.Override
    public boolean hasContourBounds() {
      return contourBounds_ != null;
    }
    /**
     * <code>ProtoBounds contourBounds = 7;</code>
     */
    @java.lang.Override
    public de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds getContourBounds() {
      return contourBounds_ == null ? de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.getDefaultInstance() : contourBounds_;
    }
    /**
     * <code>ProtoBounds contourBounds = 7;</code>
     */
    private void setContourBounds(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds value) {
      value.getClass();
      contourBounds_ = value;
      
    }
    /**
     * <code>ProtoBounds contourBounds = 7;</code>
     */
    private void mergeContourBounds(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds value) {
      value.getClass();
      if (contourBounds_ != null &&
          contourBounds_ != de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.getDefaultInstance()) {
        contourBounds_ =
          de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.newBuilder(contourBounds_).mergeFrom(value).buildPartial();
      } else {
        contourBounds_ = value;
      }
      
    }
    /**
     * <code>ProtoBounds contourBounds = 7;</code>
     */
    private void clearContourBounds() {  contourBounds_ = null;
      
    }

    public static final int CONTOURPOINTS_FIELD_NUMBER = 8;
    private com.google.protobuf.Internal.ProtobufList<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D> contourPoints_;
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    @java.lang.Override
    public java.util.List<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D> getContourPointsList() {
      return contourPoints_;
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    public java.util.List<? extends de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3DOrBuilder> 
        getContourPointsOrBuilderList() {
      return contourPoints_;
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    @java.lang.Override
    public int getContourPointsCount() {
      return contourPoints_.size();
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    @java.lang.Override
    public de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D getContourPoints(int index) {
      return contourPoints_.get(index);
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    public de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3DOrBuilder getContourPointsOrBuilder(
        int index) {
      return contourPoints_.get(index);
    }
    private void ensureContourPointsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D> tmp = contourPoints_;
      if (!tmp.isModifiable()) {
        contourPoints_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }


    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    private void setContourPoints(
        int index, de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D value) {
      value.getClass();
      ensureContourPointsIsMutable();
      contourPoints_.set(index, value);
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    private void addContourPoints(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D value) {
      value.getClass();
      ensureContourPointsIsMutable();
      contourPoints_.add(value);
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    private void addContourPoints(
        int index, de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D value) {
      value.getClass();
      ensureContourPointsIsMutable();
      contourPoints_.add(index, value);
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    private void addAllContourPoints(
        java.lang.Iterable<? extends de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D> values) {
      ensureContourPointsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, contourPoints_);
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    private void clearContourPoints() {
      contourPoints_ = emptyProtobufList();
    }
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    private void removeContourPoints(int index) {
      ensureContourPointsIsMutable();
      contourPoints_.remove(index);
    }

    public static final int FIELDORIENTATION_FIELD_NUMBER = 9;
    private float fieldOrientation_;
    /**
     * <code>float fieldOrientation = 9;</code>
     */
    @java.lang.Override
    public float getFieldOrientation() {
      return fieldOrientation_;
    }
    /**
     * <code>float fieldOrientation = 9;</code>
     */
    private void setFieldOrientation(float value) {

      fieldOrientation_ = value;
    }
    /**
     * <code>float fieldOrientation = 9;</code>
     */
    private void clearFieldOrientation() {

      fieldOrientation_ = 0F;
    }

    public static final int COMP_FIELD_NUMBER = 10;
    private boolean comp_;
    /**
     * <code>bool comp = 10;</code>
     */
    @java.lang.Override
    public boolean getComp() {
      return comp_;
    }
    /**
     * <code>bool comp = 10;</code>
     */
    private void setComp(boolean value) {

      comp_ = value;
    }
    /**
     * <code>bool comp = 10;</code>
     */
    private void clearComp() {

      comp_ = false;
    }

    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data, Builder> implements
        de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.DataOrBuilder {
      // Construct using de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.Double>
          getGridInOneDimensionList() {
        return java.util.Collections.unmodifiableList(
            instance.getGridInOneDimensionList());
      }
      /**
       * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
       */
      @java.lang.Override
      public int getGridInOneDimensionCount() {
        return instance.getGridInOneDimensionCount();
      }
      /**
       * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
       */
      @java.lang.Override
      public double getGridInOneDimension(int index) {
        return instance.getGridInOneDimension(index);
      }
      /**
       * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
       */
      public Builder setGridInOneDimension(
          int index, double value) {
        copyOnWrite();
        instance.setGridInOneDimension(index, value);
        return this;
      }
      /**
       * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
       */
      public Builder addGridInOneDimension(double value) {
        copyOnWrite();
        instance.addGridInOneDimension(value);
        return this;
      }
      /**
       * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
       */
      public Builder addAllGridInOneDimension(
          java.lang.Iterable<? extends java.lang.Double> values) {
        copyOnWrite();
        instance.addAllGridInOneDimension(values);
        return this;
      }
      /**
       * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
       */
      public Builder clearGridInOneDimension() {
        copyOnWrite();
        instance.clearGridInOneDimension();
        return this;
      }

      /**
       * <code>int32 numberOfColumns = 2;</code>
       */
      @java.lang.Override
      public int getNumberOfColumns() {
        return instance.getNumberOfColumns();
      }
      /**
       * <code>int32 numberOfColumns = 2;</code>
       */
      public Builder setNumberOfColumns(int value) {
        copyOnWrite();
        instance.setNumberOfColumns(value);
        return this;
      }
      /**
       * <code>int32 numberOfColumns = 2;</code>
       */
      public Builder clearNumberOfColumns() {
        copyOnWrite();
        instance.clearNumberOfColumns();
        return this;
      }

      /**
       * <code>int32 numberOfRows = 3;</code>
       */
      @java.lang.Override
      public int getNumberOfRows() {
        return instance.getNumberOfRows();
      }
      /**
       * <code>int32 numberOfRows = 3;</code>
       */
      public Builder setNumberOfRows(int value) {
        copyOnWrite();
        instance.setNumberOfRows(value);
        return this;
      }
      /**
       * <code>int32 numberOfRows = 3;</code>
       */
      public Builder clearNumberOfRows() {
        copyOnWrite();
        instance.clearNumberOfRows();
        return this;
      }

      /**
       * <code>double deltaX = 4;</code>
       */
      @java.lang.Override
      public double getDeltaX() {
        return instance.getDeltaX();
      }
      /**
       * <code>double deltaX = 4;</code>
       */
      public Builder setDeltaX(double value) {
        copyOnWrite();
        instance.setDeltaX(value);
        return this;
      }
      /**
       * <code>double deltaX = 4;</code>
       */
      public Builder clearDeltaX() {
        copyOnWrite();
        instance.clearDeltaX();
        return this;
      }

      /**
       * <code>double deltaY = 5;</code>
       */
      @java.lang.Override
      public double getDeltaY() {
        return instance.getDeltaY();
      }
      /**
       * <code>double deltaY = 5;</code>
       */
      public Builder setDeltaY(double value) {
        copyOnWrite();
        instance.setDeltaY(value);
        return this;
      }
      /**
       * <code>double deltaY = 5;</code>
       */
      public Builder clearDeltaY() {
        copyOnWrite();
        instance.clearDeltaY();
        return this;
      }

      /**
       * <code>ProtoBounds viewBounds = 6;</code>
       */
      @java.lang.Override
      public boolean hasViewBounds() {
        return instance.hasViewBounds();
      }
      /**
       * <code>ProtoBounds viewBounds = 6;</code>
       */
      @java.lang.Override
      public de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds getViewBounds() {
        return instance.getViewBounds();
      }
      /**
       * <code>ProtoBounds viewBounds = 6;</code>
       */
      public Builder setViewBounds(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds value) {
        copyOnWrite();
        instance.setViewBounds(value);
        return this;
        }
      /**
       * <code>ProtoBounds viewBounds = 6;</code>
       */
      public Builder setViewBounds(
          de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.Builder builderForValue) {
        copyOnWrite();
        instance.setViewBounds(builderForValue.build());
        return this;
      }
      /**
       * <code>ProtoBounds viewBounds = 6;</code>
       */
      public Builder mergeViewBounds(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds value) {
        copyOnWrite();
        instance.mergeViewBounds(value);
        return this;
      }
      /**
       * <code>ProtoBounds viewBounds = 6;</code>
       */
      public Builder clearViewBounds() {  copyOnWrite();
        instance.clearViewBounds();
        return this;
      }

      /**
       * <code>ProtoBounds contourBounds = 7;</code>
       */
      @java.lang.Override
      public boolean hasContourBounds() {
        return instance.hasContourBounds();
      }
      /**
       * <code>ProtoBounds contourBounds = 7;</code>
       */
      @java.lang.Override
      public de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds getContourBounds() {
        return instance.getContourBounds();
      }
      /**
       * <code>ProtoBounds contourBounds = 7;</code>
       */
      public Builder setContourBounds(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds value) {
        copyOnWrite();
        instance.setContourBounds(value);
        return this;
        }
      /**
       * <code>ProtoBounds contourBounds = 7;</code>
       */
      public Builder setContourBounds(
          de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds.Builder builderForValue) {
        copyOnWrite();
        instance.setContourBounds(builderForValue.build());
        return this;
      }
      /**
       * <code>ProtoBounds contourBounds = 7;</code>
       */
      public Builder mergeContourBounds(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds value) {
        copyOnWrite();
        instance.mergeContourBounds(value);
        return this;
      }
      /**
       * <code>ProtoBounds contourBounds = 7;</code>
       */
      public Builder clearContourBounds() {  copyOnWrite();
        instance.clearContourBounds();
        return this;
      }

      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      @java.lang.Override
      public java.util.List<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D> getContourPointsList() {
        return java.util.Collections.unmodifiableList(
            instance.getContourPointsList());
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      @java.lang.Override
      public int getContourPointsCount() {
        return instance.getContourPointsCount();
      }/**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      @java.lang.Override
      public de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D getContourPoints(int index) {
        return instance.getContourPoints(index);
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder setContourPoints(
          int index, de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D value) {
        copyOnWrite();
        instance.setContourPoints(index, value);
        return this;
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder setContourPoints(
          int index, de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D.Builder builderForValue) {
        copyOnWrite();
        instance.setContourPoints(index, builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder addContourPoints(de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D value) {
        copyOnWrite();
        instance.addContourPoints(value);
        return this;
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder addContourPoints(
          int index, de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D value) {
        copyOnWrite();
        instance.addContourPoints(index, value);
        return this;
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder addContourPoints(
          de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D.Builder builderForValue) {
        copyOnWrite();
        instance.addContourPoints(builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder addContourPoints(
          int index, de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D.Builder builderForValue) {
        copyOnWrite();
        instance.addContourPoints(index, builderForValue.build());
        return this;
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder addAllContourPoints(
          java.lang.Iterable<? extends de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D> values) {
        copyOnWrite();
        instance.addAllContourPoints(values);
        return this;
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder clearContourPoints() {
        copyOnWrite();
        instance.clearContourPoints();
        return this;
      }
      /**
       * <code>repeated ProtoPoint3D contourPoints = 8;</code>
       */
      public Builder removeContourPoints(int index) {
        copyOnWrite();
        instance.removeContourPoints(index);
        return this;
      }

      /**
       * <code>float fieldOrientation = 9;</code>
       */
      @java.lang.Override
      public float getFieldOrientation() {
        return instance.getFieldOrientation();
      }
      /**
       * <code>float fieldOrientation = 9;</code>
       */
      public Builder setFieldOrientation(float value) {
        copyOnWrite();
        instance.setFieldOrientation(value);
        return this;
      }
      /**
       * <code>float fieldOrientation = 9;</code>
       */
      public Builder clearFieldOrientation() {
        copyOnWrite();
        instance.clearFieldOrientation();
        return this;
      }

      /**
       * <code>bool comp = 10;</code>
       */
      @java.lang.Override
      public boolean getComp() {
        return instance.getComp();
      }
      /**
       * <code>bool comp = 10;</code>
       */
      public Builder setComp(boolean value) {
        copyOnWrite();
        instance.setComp(value);
        return this;
      }
      /**
       * <code>bool comp = 10;</code>
       */
      public Builder clearComp() {
        copyOnWrite();
        instance.clearComp();
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "gridInOneDimension_",
              "numberOfColumns_",
              "numberOfRows_",
              "deltaX_",
              "deltaY_",
              "viewBounds_",
              "contourBounds_",
              "contourPoints_",
              de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D.class,
              "fieldOrientation_",
              "comp_",
            };
            java.lang.String info =
                "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0002\u0000\u0001#\u0002\u0004\u0003\u0004" +
                "\u0004\u0000\u0005\u0000\u0006\t\u0007\t\b\u001b\t\u0001\n\u0007";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data> parser = PARSER;
          if (parser == null) {
            synchronized (de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data DEFAULT_INSTANCE;
    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new Data();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Data.class, DEFAULT_INSTANCE);
    }
    public static de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Data> PARSER;

    public static com.google.protobuf.Parser<Data> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    java.util.List<java.lang.Double> getGridInOneDimensionList();
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    int getGridInOneDimensionCount();
    /**
     * <code>repeated double gridInOneDimension = 1 [packed = true];</code>
     */
    double getGridInOneDimension(int index);

    /**
     * <code>int32 numberOfColumns = 2;</code>
     */
    int getNumberOfColumns();

    /**
     * <code>int32 numberOfRows = 3;</code>
     */
    int getNumberOfRows();

    /**
     * <code>double deltaX = 4;</code>
     */
    double getDeltaX();

    /**
     * <code>double deltaY = 5;</code>
     */
    double getDeltaY();

    /**
     * <code>ProtoBounds viewBounds = 6;</code>
     */
    boolean hasViewBounds();
    /**
     * <code>ProtoBounds viewBounds = 6;</code>
     */
    de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds getViewBounds();

    /**
     * <code>ProtoBounds contourBounds = 7;</code>
     */
    boolean hasContourBounds();
    /**
     * <code>ProtoBounds contourBounds = 7;</code>
     */
    de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoBounds getContourBounds();

    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    java.util.List<de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D> 
        getContourPointsList();
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.ProtoPoint3D getContourPoints(int index);
    /**
     * <code>repeated ProtoPoint3D contourPoints = 8;</code>
     */
    int getContourPointsCount();

    /**
     * <code>float fieldOrientation = 9;</code>
     */
    float getFieldOrientation();

    /**
     * <code>bool comp = 10;</code>
     */
    boolean getComp();
  }
}
