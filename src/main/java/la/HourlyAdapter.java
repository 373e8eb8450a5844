package la;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QweatherWeatherHourlyBean;

import ag.WeatherIcons;

/** The hourly forecast row: the hour, the sky's icon and the temperature. */
public final class HourlyAdapter extends BaseQuickAdapter<QweatherWeatherHourlyBean, BaseViewHolder> {
    public HourlyAdapter() {
        super(R.layout.item_weather_hour, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, QweatherWeatherHourlyBean bean) {
        // fxTime reads like 2024-03-05T14:00+08:00: the hour is the five characters after the T.
        String time = bean.getFxTime();
        int t = time == null ? -1 : time.indexOf('T');
        holder.setText(R.id.tv_time, t >= 0 && time.length() >= t + 6 ? time.substring(t + 1, t + 6) : time);
        holder.setImageResource(R.id.iv_icon, WeatherIcons.getIconRes(bean.getText()));
        holder.setText(R.id.tv_temp, bean.getTemp() + "°");
    }
}
