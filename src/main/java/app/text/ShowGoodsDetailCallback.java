package app.text;

import android.content.Context;

import androidx.media3.common.s0_2;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.pop.GoodsDetailPop;

import adapter.SyncCodecAdapterFactory;
import app.family.CallbackDispatcher;
import codec.CodecAdapter;
import codec.CodecAdapterFactory;
import codec.CodecConfiguration;
import app.goods.GoodsMainFragment;
import media.MediaUtil;
import app.task3.SessionLogger;

import java.io.IOException;
import java.util.List;

/**
 * adjuster and kind mean different things per role. As a data callback, adjuster is the fragment
 * and kind is a list position. As a codec factory, adjuster may be a Context and kind picks the
 * mode.
 */
public final class ShowGoodsDetailCallback implements CodecAdapterFactory, DataCallback {

    public int kind;

    public boolean asyncEnabled;

    public Object adjuster;

    public ShowGoodsDetailCallback() {
    }

    @Override
    public void onError3(String str) {
        AppDataUtils.showLongToast(((GoodsMainFragment) adjuster).requireContext(), str);
    }

    @Override
    public void onSuccess(Object obj) {
        List list = (List) obj;
        GoodsMainFragment goodsMainFragment = (GoodsMainFragment) adjuster;
        // kind indexes the adapter's items and must be in range when the data arrives.
        GoodsDetailPop promptView = new GoodsDetailPop(goodsMainFragment.requireContext(),
                (GoodsBean) goodsMainFragment.goodsAdapter.getData().get(kind), list, new CallbackDispatcher(this, 4), asyncEnabled);
        promptView.r();
    }

    @Override
    public CodecAdapter b(CodecConfiguration codecConfiguration) throws IOException {
        int sdkInt = MediaUtil.SDK_INT;
        // Below API 23 the synchronous adapter is always used, whatever kind says.
        if (sdkInt < 23) {
            return new SyncCodecAdapterFactory(11).b(codecConfiguration);
        }
        int i = kind;
        // kind 1 forces async. kind 0 uses async on API 31+, or on API 28+ when adjuster is a
        // Context whose device reports that system feature. Any other kind stays synchronous.
        if (i == 1 || (i == 0 &&
                (sdkInt >= 31 || (adjuster != null && sdkInt >= 28 && ((Context) adjuster).getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")))
        )) {
            int startIndex = s0_2.h(codecConfiguration.format.n);
            SessionLogger.log("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + MediaUtil.trackTypeName(startIndex));
            androidx.media3.exoplayer.b_2 factory = new androidx.media3.exoplayer.b_2(startIndex);
            // asyncEnabled is passed on to the async factory.
            factory.b = asyncEnabled;
            return factory.b(codecConfiguration);
        }
        return new SyncCodecAdapterFactory(11).b(codecConfiguration);
    }
}
