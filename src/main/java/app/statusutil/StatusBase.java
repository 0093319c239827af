package app.statusutil;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer the status detail pagers install. It leaves each page where the pager puts it,
 * so pages slide as they do without a transformer.
 */
public class StatusBase implements ViewPager.PageTransformer
{
    @Override
    public void transformPage(View page, float position)
    {
    }
}
