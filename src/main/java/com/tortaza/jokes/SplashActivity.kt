/*
 * Shows a splash screen: the image fades in using the fade_in animation, and when that animation
 * ends the listener opens StartActivity. The activity field holds this instance so the anonymous
 * listener can build the Intent from it.
 */
package com.tortaza.jokes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    lateinit var anim: Animation
    var imageView: ImageView? = null
    var activity: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        activity = this
        imageView = findViewById(R.id.imageView3)
        // The listener is attached before startAnimation is called, so the end callback is
        // registered before the animation runs.
        anim = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                startActivity(Intent(activity,StartActivity::class.java))
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        imageView!!.startAnimation(anim)
    }
}
