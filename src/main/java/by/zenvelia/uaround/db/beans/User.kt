/*
 * Carries a user's profile, gallery and location data as mutable properties; all are nullable
 * except category and objectID.
 */
package by.zenvelia.uaround.db.beans

data class User (
        var avatar:Avatar?,
        var galleryID:Int?,
        var webrtcGalleryID:Int?,
        var UAIGalleryID:Int?,
        var gallery: List<GalleryItem>?,
        var cash: Int?,
        var email:String?,
        var name:String?,
        var birthday:Long?,
        var isMale:Int?,
        var aboutMe:String?,
        var city:String?,
        var cityLat:String?,
        var cityLng:String?,
        var distance:Double?,
        var category:Int = 0,
        var contragents: Int?,
        var objectID: String

    ) {
}
