package com.jl.module_camera.funnypic.room

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A cell of the picture list: type 1 is the add-picture header, type 2 a picture. */
class AddPicEntity(
    override val itemType: Int,
    var status: Boolean = false,
    var image: String? = null
) : MultiItemEntity
