package com.drateto.app

import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.internal.Preconditions
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement as SourceInfo
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Class as ClassProto
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.PackageFragment as PackageProto
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion as BuiltInsVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion as MetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver as NameTable
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolverImpl as NameTableImpl
import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassIdentifier
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData as ClassRecord
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder as ClassRecordFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt

/**
 * One class serves two roles. Which fields are meaningful depends on the constructor used: the
 * component graph for build(), or the name table, version and class source for findClassRecord.
 */
class FragmentComponentBuilderImpl : FragmentComponentBuilder, ClassRecordFinder {
  val first: Any?
  val second: Any?
  val third: Any?
  var fourth: Any? = null

  /**
   * Delegates with otherFlag false, so third is always false here.
   */
  constructor(flag: Boolean, value: Double?) : this(flag, value, false, null)

  /**
   * associateBy keeps the last proto when two map to the same ClassId.
   */
  constructor(proto: PackageProto, nameTable: NameTableImpl, version: BuiltInsVersion, classSource: (ClassIdentifier) -> SourceInfo) {
    first = nameTable
    second = version
    third = classSource
    // 以 ClassId 为键索引包内的类
    fourth = proto.class_List.associateBy { NameResolverUtilKt.getClassId(nameTable, it.fqName) }
  }

  constructor(flag: Boolean, value: Double?, otherFlag: Boolean, extra: Double?) {
    first = flag
    second = value
    third = flag && otherFlag
    fourth = extra
  }

  constructor(appComponent: AppComponentImpl, retainedComponent: ActivityRetainedComponentImpl, activityComponent: ActivityComponentImpl) {
    first = appComponent
    second = retainedComponent
    third = activityComponent
  }

  /**
   * Required before build(). Under the component constructor, fourth stays null until this is
   * called.
   */
  override fun fragment(fragment: Fragment): FragmentComponentBuilder {
    Preconditions.checkNotNull(fragment)
    this.fourth = fragment
    return this
  }

  override fun build(): FragmentComponent {
    // Throws if fragment() was never called.
    checkNotNull(fourth as Fragment?) { "${Fragment::class.java.canonicalName} must be set" }
    val activityComponent = third as ActivityComponentImpl
    val appComponent = first as AppComponentImpl
    val retainedComponent = second as ActivityRetainedComponentImpl
    return FragmentComponentImpl(appComponent, retainedComponent, activityComponent)
  }

  override fun findClassData(classId: ClassIdentifier): ClassRecord? {
    // The cast relies on associateBy returning a LinkedHashMap. An unknown id returns null before
    // the source function is invoked.
    val classProto = (fourth as LinkedHashMap<*, *>)[classId] as ClassProto? ?: return null
    @Suppress("UNCHECKED_CAST")
    val source = (third as (ClassIdentifier) -> SourceInfo).invoke(classId)
    return ClassRecord(first as NameTable, classProto, second as MetadataVersion, source)
  }
}
