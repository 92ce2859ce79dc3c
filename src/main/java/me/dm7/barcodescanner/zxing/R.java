package me.dm7.barcodescanner.zxing;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int borderAlpha = 0x7f03004c;
        public static final int borderColor = 0x7f03004d;
        public static final int borderLength = 0x7f03004e;
        public static final int borderWidth = 0x7f03004f;
        public static final int cornerRadius = 0x7f0300c7;
        public static final int finderOffset = 0x7f030114;
        public static final int laserColor = 0x7f030160;
        public static final int laserEnabled = 0x7f030161;
        public static final int maskColor = 0x7f030184;
        public static final int roundedCorner = 0x7f0301c0;
        public static final int shouldScaleToFill = 0x7f0301d0;
        public static final int squaredFinder = 0x7f0301e1;
    }

    public static final class color {
        private color() {}

        public static final int viewfinder_border = 0x7f0500c5;
        public static final int viewfinder_laser = 0x7f0500c6;
        public static final int viewfinder_mask = 0x7f0500c7;
    }

    public static final class integer {
        private integer() {}

        public static final int viewfinder_border_length = 0x7f090013;
        public static final int viewfinder_border_width = 0x7f090014;
    }

    public static final class styleable {
        private styleable() {}

        public static final int BarcodeScannerView_borderAlpha = 0x00000000;
        public static final int BarcodeScannerView_borderColor = 0x00000001;
        public static final int BarcodeScannerView_borderLength = 0x00000002;
        public static final int BarcodeScannerView_borderWidth = 0x00000003;
        public static final int BarcodeScannerView_cornerRadius = 0x00000004;
        public static final int BarcodeScannerView_finderOffset = 0x00000005;
        public static final int BarcodeScannerView_laserColor = 0x00000006;
        public static final int BarcodeScannerView_laserEnabled = 0x00000007;
        public static final int BarcodeScannerView_maskColor = 0x00000008;
        public static final int BarcodeScannerView_roundedCorner = 0x00000009;
        public static final int BarcodeScannerView_shouldScaleToFill = 0x0000000a;
        public static final int BarcodeScannerView_squaredFinder = 0x0000000b;

        /**
         * Styleable = [borderAlpha, borderColor, borderLength, borderWidth,
         * cornerRadius, finderOffset, laserColor, laserEnabled, maskColor,
         * roundedCorner, shouldScaleToFill, squaredFinder]
         */
        public static final int[] BarcodeScannerView = {
            R.attr.borderAlpha,
            R.attr.borderColor,
            R.attr.borderLength,
            R.attr.borderWidth,
            R.attr.cornerRadius,
            R.attr.finderOffset,
            R.attr.laserColor,
            R.attr.laserEnabled,
            R.attr.maskColor,
            R.attr.roundedCorner,
            R.attr.shouldScaleToFill,
            R.attr.squaredFinder
        };
    }
}
