/*
 * Holds an artist, built either from a stored entity or from an API record, and passes between
 * Android components as a Parcelable. writeToParcel and CREATOR must read and write the same
 * fields in the same order: id, name, phoneticName, a 0/1 flag before the optional thumbnail, then
 * a 0/1 flag, a count and each tag.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.ArtistData
import ce.ArtistEntity
import kotlinx.serialization.Serializable

@Serializable
data class Artist(
  val id: Int,
  val name: String,
  val phoneticName: String?,
  val thumbnail: Image?,
  val tags: List<Tag>?
) : Parcelable {

  constructor(entity: ArtistEntity) : this(
    id = entity.id,
    name = entity.name,
    phoneticName = entity.phoneticName,
    thumbnail = entity.thumbnail?.let {
      // The stored type string must exactly match an ImageType constant name, or valueOf throws
      // IllegalArgumentException.
      Image(ImageType.valueOf(it.type), it.name, null, null).apply {
        width = it.width
        height = it.height
      }
    },
    tags = entity.tags
  )

  constructor(data: ArtistData) : this(
    id = data.id.toInt(),
    name = data.attributes.name,
    phoneticName = data.attributes.phoneticName,
    thumbnail = data.attributes.thumbnail?.let { Image(it) },
    tags = data.attributes.tags?.map { Tag(it) }
  )

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(id)
    out.writeString(name)
    out.writeString(phoneticName)
    // The flag tells the reader whether a thumbnail follows, so a null thumbnail is restored as
    // null.
    if (thumbnail == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      thumbnail.writeToParcel(out, flags)
    }
    if (tags == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // For example, two tags write 1, then 2, then each tag's own fields.
      out.writeInt(tags.size)
      tags.forEach {
        it.writeToParcel(out, flags)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Artist> {
      override fun createFromParcel(parcel: Parcel) = Artist(
        id = parcel.readInt(),
        name = parcel.readString()!!,
        phoneticName = parcel.readString(),
        thumbnail = parcel.let {
          if (it.readInt() == 0) null else Image.CREATOR.createFromParcel(it)
        },
        tags = parcel.let {
          if (it.readInt() != 0) {
            val count = it.readInt()
            val array = ArrayList<Tag>(count)
            repeat(count) {
              array.add(Tag.CREATOR.createFromParcel(parcel))
            }
            array
          } else null
        }
      )
      override fun newArray(size: Int) = arrayOfNulls<Artist>(size)
    }
  }
}
