/*
 * Opens one edit form, chosen by the "title" extra, in a shared form screen. The title goes to the
 * toolbar, and the matching helper builds that form on the shared recyclerView. It then wires
 * saveBtn to the form's own onSave, so this activity does no saving itself.
 */
package com.brarato.modules.house.detail.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.house.detail.form.AddressForm
import com.brarato.modules.house.detail.form.FeeForm
import com.brarato.modules.house.detail.form.HouseForm
import com.brarato.modules.house.detail.form.ImageForm
import com.brarato.modules.house.detail.form.ResourcesForm
import com.brarato.modules.house.detail.form.RoomForm
import com.brarato.modules.house.detail.model.HouseModel
import kotlinx.android.synthetic.main.activity_simple_form.*

class EditHouseActivity : BaseActivity() {

    // onCreate checks these labels against the whole title with list contains, so the title must
    // equal one of them. The other branches only need the title to contain a fixed substring.
    private val priceTitle = arrayListOf("月付", "双月付", "季付", "半年付", "年付")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which matches no branch below.
        val title = intent.getStringExtra("title") ?: ""
        setToolbar(title)
        // Branches are tested in order and only the first match runs. If no branch matches, no
        // form is built and saveBtn gets no click listener.
        when {
            title.contains("修改地址") -> {
                editAddress()
            }

            priceTitle.contains(title) -> {
                editFee()
            }

            title.contains("房间信息") -> {
                editRoom()
            }

            title.contains("房屋信息") -> {
                editHouse()
            }

            title.contains("租客资源") -> {
                editTenant()
            }

            title.contains("编辑图片") -> {
                editImage()
            }
        }
    }

    private fun editAddress() {
        val form = AddressForm(this, recyclerView)
        saveBtn.setOnClickListener { form.onSave() }
    }

    private fun editFee() {
        val form = FeeForm(this, recyclerView)
        saveBtn.setOnClickListener { form.onSave() }
    }

    private fun editRoom() {
        val form = RoomForm(this, recyclerView)
        saveBtn.setOnClickListener { form.onSave() }
    }

    private fun editHouse() {
        // For building rentals, this form replaces the toolbar title set in onCreate with the
        // room-information title.
        if (HouseModel.isBuildingRent()) {
            setToolbar("房间信息")
        }
        val form = HouseForm(this, recyclerView)
        saveBtn.setOnClickListener { form.onSave() }
    }

    private fun editTenant() {
        val form = ResourcesForm(this, recyclerView)
        saveBtn.setOnClickListener { form.onSave() }
    }

    private fun editImage() {
        val form = ImageForm(this, recyclerView)
        saveBtn.setOnClickListener { form.onSave() }
    }

    override fun buildView(): Int = R.layout.activity_simple_form

}
