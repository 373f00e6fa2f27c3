/*
 * Provides the shift and settlement API from the app's Retrofit client.
 */
package changeschedulemodule

import app.di4.ApiClients
import com.fensaren.data.change_schedule.api.ChangeScheduleApi

class ChangeScheduleModule {
    fun provideChangeScheduleApi(): ChangeScheduleApi = ApiClients.retrofit.create(ChangeScheduleApi::class.java)
}
